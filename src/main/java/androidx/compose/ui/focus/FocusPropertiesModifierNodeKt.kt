/*
 * Searches below a focus-properties node for focus targets and calls invalidateFocusTarget on them
 * in a depth-first walk. A worklist holds branch heads, which are either the node's own child
 * chain or the children of layout nodes. Each head is followed down its child chain to the first
 * node whose kind set has the focus-target bit. That node is handled, along with its matching
 * delegates through a side stack, and the walk then stops going deeper on that chain.
 */
@file:JvmName("FocusPropertiesModifierNodeKt")

package androidx.compose.ui.focus

import androidx.compose.ui.Modifier
import androidx.compose.ui.internal.throwIllegalStateException
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.NodeKind
import androidx.compose.ui.node.addLayoutNodeChildren
import androidx.compose.ui.node.pop
import vector.ObjectVector

/**
 * Invalidates every [FocusTargetNode] below this node, following delegates and layout children.
 */
fun FocusPropertiesModifierNode.invalidateFocusProperties() {
    // Mask tested against kindSet and aggregateChildKindSet to find single nodes, or whole chains,
    // that include the focus-target kind.
    val mask = NodeKind<FocusTargetNode>(1024).mask
    // Walking an unattached node is refused with an IllegalStateException.
    if (!node.isAttached) {
        throwIllegalStateException("visitChildren called on an unattached node")
    }
    // Worklist used as a stack, so branches are processed last-in first-out.
    val branches = ObjectVector<Modifier.Node>(arrayOfNulls(16), 0)
    val child = node.child
    if (child == null) {
        branches.addLayoutNodeChildren(node, false)
    } else {
        branches.add(child)
    }
    while (true) {
        var size = branches.size
        if (size == 0) {
            return
        }
        size--
        val removed = branches.removeAt(size)
        // No focus target anywhere down this chain, so it is skipped and its layout children are
        // queued instead.
        if ((removed.aggregateChildKindSet and mask) == 0) {
            branches.addLayoutNodeChildren(removed, false)
            continue
        }
        var current: Modifier.Node? = removed
        while (current != null) {
            if ((current.kindSet and mask) != 0) {
                var stack: ObjectVector<Modifier.Node>? = null
                var candidate: Modifier.Node? = current
                while (candidate != null) {
                    if (candidate is FocusTargetNode) {
                        candidate.invalidateFocusTarget()
                    } else if ((candidate.kindSet and mask) != 0 && candidate is DelegatingNode) {
                        var delegate = candidate.delegate
                        var count = 0
                        // Of the matching delegates, the first becomes the next candidate; from
                        // the second on, both go on the stack. For example, matches A then C leave
                        // the stack as [A, C], and C is popped first.
                        while (delegate != null) {
                            if ((delegate.kindSet and mask) != 0) {
                                count++
                                if (count == 1) {
                                    candidate = delegate
                                } else {
                                    if (stack == null) {
                                        stack = ObjectVector(arrayOfNulls(16), 0)
                                    }
                                    if (candidate != null) {
                                        stack.add(candidate)
                                        candidate = null
                                    }
                                    stack.add(delegate)
                                }
                            }
                            delegate = delegate.child
                        }
                        // A single matching delegate is visited next without using the stack.
                        if (count == 1) {
                            continue
                        }
                    }
                    candidate = stack.pop()
                }
                // Only the first matching node of a chain is handled; nodes after it and its
                // layout children are not queued.
                break
            }
            current = current.child
        }
    }
}
