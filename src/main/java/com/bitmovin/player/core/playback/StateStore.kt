/*
 * Holds labelled state objects keyed by class and id behind a fair read-write lock, and routes
 * actions to the matching state. Adding, reading and removing take the lock. Dispatch picks the
 * target state by action kind, then dispatches each follow-up in order, recursively.
 */
package com.bitmovin.player.core.playback

import com.bitmovin.player.core.state.DuplicateStateException
import com.bitmovin.player.core.state.MissingStateException
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlin.reflect.KClass

class StateStore : SourceRegistry {
    /**
     * Passing true makes the lock fair, so waiting threads acquire it roughly in arrival order.
     */
    private val lock = ReentrantReadWriteLock(true)
    private val states: MutableMap<StoreRegistration, LabeledValue> = LinkedHashMap()

    override fun addState(state: LabeledValue) {
        lock.write {
            // The key uses the state's runtime class, so lookups must pass that exact class;
            // adding a second state with the same class and id throws.
            val key = StoreRegistration(state::class, state.id)
            if (states.containsKey(key)) {
                throw DuplicateStateException(state, state.id)
            }
            states[key] = state
        }
    }

    override fun getStateOrNull(stateClass: KClass<out LabeledValue>, id: String?): LabeledValue? {
        return lock.read {
            states.findState(stateClass, id)
        }
    }

    /**
     * Follow-ups run after the main action, depth-first: if an action has follow-ups A and B and A
     * has follow-up C, the order is action, A, C, B.
     */
    override fun dispatch(action: Action) {
        when (action) {
            is PlayerAction -> dispatchPlayer(action)
            is PlaybackAction -> dispatchPlayback(action)
            is SourceAction -> dispatchSource(action)
            else -> throw NoWhenBranchMatchedException()
        }
        for (followUp in action.followUps) {
            dispatch(followUp)
        }
    }

    override fun getState(stateClass: KClass<out LabeledValue>, id: String?): LabeledValue {
        return lock.read {
            states.findState(stateClass, id) ?: throw MissingStateException(stateClass, id)
        }
    }

    override fun removeState(stateClass: KClass<out LabeledValue>, id: String?) {
        lock.write {
            // The write-lock holder may also take the read lock inside getStateOrNull; removing a
            // class and id that is not registered does nothing.
            if (getStateOrNull(stateClass, id) != null) {
                states.remove(StoreRegistration(stateClass, id))
            }
        }
    }
}
