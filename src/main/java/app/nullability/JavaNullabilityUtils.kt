/*
 * Works out the nullability and mutability qualifiers of an overriding type from its own
 * qualifiers and those of the types it overrides. pickQualifier settles one kind of qualifier from
 * a set of supertype values plus an own value. computeQualifiersForOverride runs it for
 * nullability, first only over supertypes that are not definitely-not-null, then over all of them,
 * and then runs it for mutability. The outcome of the two nullability passes sets the
 * definitelyNotNull and isNotNullTypeParameter flags of the returned TypeQualifiers.
 */
package app.nullability

import Ij.H_2
import qk.K0
import uk.i_2

/**
 * In covariant position, shouldProhibitMutation wins over baseQualifier when both occur among the
 * supertypes. For example, elements {NOT_NULL, NULLABLE} with override null give NOT_NULL. In
 * other positions, a value is returned only when the supertypes and the override agree on exactly
 * one value.
 */
internal fun <T : Any> pickQualifier(
    elements: Set<T>,
    shouldProhibitMutation: T,
    baseQualifier: T,
    overrideQualifier: T?,
    isCovariant: Boolean
): T? =
    if (isCovariant) {
        val baseOrSupertype = when {
            shouldProhibitMutation in elements -> {
                shouldProhibitMutation
            }

            baseQualifier in elements -> {
                baseQualifier
            }

            else -> {
                null
            }
        }

        when {
            // A supertype asks for the stricter qualifier while the own type asks for the base
            // one, so neither is picked. With elements {NOT_NULL} and override NULLABLE, the
            // result is null.
            baseOrSupertype == shouldProhibitMutation && overrideQualifier == baseQualifier -> {
                null
            }

            overrideQualifier == null -> {
                baseOrSupertype
            }

            else -> {
                overrideQualifier
            }
        }
    } else {
        (overrideQualifier?.let { (elements + it).toSet() } ?: elements).singleOrNull()
    }

internal fun TypeQualifiers.computeQualifiersForOverride(
    superQualifiers: Collection<TypeQualifiers>,
    isCovariant: Boolean,
    areThereExplicitlyNotNullParameters: Boolean,
    containsFunctionN: Boolean
): TypeQualifiers {
    // Supertypes marked definitelyNotNull are left out of this first pass.
    val defaultQualifiersForErrorType = superQualifiers.mapNotNull {
        if (!it.definitelyNotNull) {
            it.nullability
        } else null
    }.toSet()

    val ownQualifierForErrorType = if (definitelyNotNull) null else nullability

    // FORCE_FLEXIBILITY is kept as is and never picked against the supertypes
    val qualifierFromSupertypes =
        if (ownQualifierForErrorType == NullabilityQualifier.FORCE_FLEXIBILITY) {
            NullabilityQualifier.FORCE_FLEXIBILITY
        } else {
            pickQualifier(
                defaultQualifiersForErrorType,
                NullabilityQualifier.NOT_NULL,
                NullabilityQualifier.NULLABLE,
                ownQualifierForErrorType,
                isCovariant
            )
        }

    // The second pass, over all supertype nullabilities, runs only when the first pass yields
    // null.
    val qualifierFromSupertypesOrBaseType =
        qualifierFromSupertypes
            ?: if (nullability == NullabilityQualifier.FORCE_FLEXIBILITY) {
                NullabilityQualifier.FORCE_FLEXIBILITY
            } else {
                pickQualifier(
                    superQualifiers.mapNotNull { it.nullability }.toSet(),
                    NullabilityQualifier.NOT_NULL,
                    NullabilityQualifier.NULLABLE,
                    nullability,
                    isCovariant
                )
            }

    // containsFunctionN drops the qualifier, areThereExplicitlyNotNullParameters drops only NULLABLE
    val nullabilityOfType = if (qualifierFromSupertypesOrBaseType != null && !containsFunctionN &&
        (!areThereExplicitlyNotNullParameters || qualifierFromSupertypesOrBaseType != NullabilityQualifier.NULLABLE)
    ) {
        qualifierFromSupertypesOrBaseType
    } else {
        null
    }

    val mutabilityQualifier = pickQualifier(
        superQualifiers.mapNotNull { it.mutability }.toSet(),
        MutabilityQualifier.MUTABLE,
        MutabilityQualifier.READ_ONLY,
        this.mutability,
        isCovariant
    )

    // definitelyNotNull is set only when a nullability survived and it came from the second pass,
    // not the first.
    val computedDefinitelyNotNull = nullabilityOfType != null && qualifierFromSupertypes == null

    val computedIsNotNullTypeParameter = if (nullabilityOfType == NullabilityQualifier.NOT_NULL) {
        if (this.definitelyNotNull == computedDefinitelyNotNull && this.isNotNullTypeParameter) {
            true
        } else {
            // Otherwise the flag is inherited from any supertype whose definitelyNotNull matches
            // the computed one.
            superQualifiers.any { it.definitelyNotNull == computedDefinitelyNotNull && it.isNotNullTypeParameter }
        }
    } else {
        false
    }

    return TypeQualifiers(
        nullabilityOfType,
        mutabilityQualifier,
        computedIsNotNullTypeParameter,
        computedDefinitelyNotNull
    )
}

/**
 * The check reads only the enhanced-nullability annotation on the given type.
 */
fun K0.hasEnhancedNullability(type: i_2): Boolean =
    type.hasAnnotation(H_2.ENHANCED_NULLABILITY_ANNOTATION)
