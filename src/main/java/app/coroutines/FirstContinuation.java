/*
 * Suspension frame for CoroutineResolver.resolveList. Its fields keep the resolver, the player,
 * the list, its iterator, the current entry and other values across suspension points, while label
 * records the point to resume from.
 */
package app.coroutines;

import Ni.v_2;

import java.util.Iterator;
import java.util.List;

import player.LocalPlayer;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FirstContinuation extends ContinuationImpl {

    /**
     * self through entry hold locals that resolveList saves here before suspending and restores
     * after each resume.
     */
    public CoroutineResolver self;

    public LocalPlayer localPlayer;

    public Object pending;

    public String name;

    public List items;

    public Iterator iterator;

    public ResolveEntry entry;

    public Object result;

    public int label;

    public final CoroutineResolver resolver;


    public FirstContinuation(CoroutineResolver resolver, Continuation continuation) {
        super(continuation);
        this.resolver = resolver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Under the usual Kotlin continuation convention, setting the sign bit of label marks this
        // call as a resume, so resolveList takes its state from this frame; that is why its other
        // arguments can be null.
        this.label |= Integer.MIN_VALUE;
        Object outcome = CoroutineResolver.resolveList(this.resolver, null, null, this);
        // A suspension marker is passed up unchanged, and any finished outcome is wrapped in a new
        // v_2 before returning.
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new v_2(outcome);
    }
}
