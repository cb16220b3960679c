// Cases of CallbackDispatcher that nothing in the app constructs; they call library internals that
// have no public equivalent: the Kotlin reflection/metadata readers (cases 3-10: Yj, Mj, Lj, Qj, tj,
// ok, ...), G0's id counter (case 1) and a runtime latch (the former else branch: t0.t0_2). The
// branches are moved here as they stood in CallbackDispatcher.invoke's `when (caseIndex)`; the build
// skips this file (README's left-out list).
package app.invalidation

            /**
             * Case 1 takes the next id from a shared counter and builds a G0.d_2 from that id, the
             * input and the two callbacks taken from firstArg and secondArg.
             */
            1 -> {
                val input = p1 as G0.r_2
                // The read and the increment happen under one lock on G0.u_2.c, so two callers
                // never receive the same id. The block yields the value from before the increment:
                // a counter at 7 hands out id 7 and leaves 8.
                val nextId = synchronized(G0.u_2.c) {
                    val current = G0.u_2.e
                    G0.u_2.e = current + 1
                    current
                }
                G0.d_2(nextId, input, firstArg as (Any) -> Unit, secondArg as (Any) -> Unit)
            }

            /**
             * Case 3 checks the name against three places in order: the set from scope.q, then the
             * set from scope.r, then the map from scope.s. The first place that holds the name
             * decides the branch, and every miss ends in null.
             */
            3 -> {
                val name = p1 as Yj.f_2
                val scope = firstArg as Mj.o_2
                val isNestedClassName = (scope.q.invoke() as Set<*>).contains(name)
                val context = secondArg as Lj.i_2
                val components = context.a
                val ownerDescriptor = scope.m
                // For a name in the first set, a nested class id is built from the owner's class
                // id and the name. A descriptor is returned only if components.b finds a class for
                // that id; otherwise the case falls through to null.
                if (isNestedClassName) {
                    val classId = gk.f_2.getClassId(ownerDescriptor)!!
                    val nestedClassId = classId.createNestedClassId(name)
                    val foundClass = components.b.findClass(Ij.q_2(nestedClassId, null, scope.n))
                    if (foundClass != null) {
                        val descriptor = Mj.i_2(context, ownerDescriptor, foundClass)
                        // Fails fast when the class tracker is missing
                        (components.s as Ij.s_2).javaClass
                        return descriptor
                    }
                } else if ((scope.r.invoke() as Set<*>).contains(name)) {
                    // For a name in the second set, the generator appends its results into this
                    // list. The count decides the outcome: zero gives null, one is returned, and
                    // more than one throws with the whole list in the message.
                    val generated = buildList<tj.g_2> {
                        components.x.generateNestedClass(ownerDescriptor, name, this, context)
                    }
                    when (generated.size) {
                        0 -> {}
                        1 -> return generated.single()
                        else -> error("Multiple classes with same name are generated: $generated")
                    }
                } else {
                    // Last, the name is looked up in the member map. A hit creates a value owned
                    // by scope.m from a lazy value, the member's resolved annotations and its
                    // source.
                    val member = (scope.s.invoke() as Map<*, *>)[name] as Pj.n_2?
                    if (member != null) {
                        val lazyValue = components.a.createLazyValue(Mj.l_2(scope, 2))
                        val annotations = Lj.g_2.resolveAnnotations(context, member)
                        val source = (components.j as yj.m_2).source(member)
                        return wj.u_2.create(components.a, scope.m, name, lazyValue, annotations, source)
                    }
                }
                null
            }

            /**
             * Case 4 returns only the property when its name equals the requested name. Otherwise
             * it returns scope.C's result for that name followed by scope.B's.
             */
            4 -> {
                val accessorName = p1 as Yj.f_2
                val property = firstArg as tj.m0_2
                if (property.name == accessorName) {
                    listOf(property)
                } else {
                    val scope = secondArg as Mj.o_2
                    val otherAccessors = scope.B(accessorName)
                    scope.C(accessorName) + otherAccessors
                }
            }

            /**
             * Case 5 resolves a class request inside a package scope and returns a descriptor or
             * null.
             */
            5 -> {
                val request = p1 as Mj.s_2
                val scope = firstArg as Mj.w_2
                val packageFragment = scope.n
                val classId = Yj.b_2(packageFragment.l, request.a)
                val context = secondArg as Lj.i_2
                val components = context.a
                var foundClass = request.b
                // A class object already carried by the request is used for the lookup. The id
                // built from the package and the request's name is used only when the request
                // carries no class object.
                val kotlinClassOrContent = if (foundClass != null) {
                    components.c.findKotlinClassOrContent(foundClass, scope.m())
                } else {
                    components.c.findKotlinClassOrContent(classId, scope.m())
                }
                val kotlinBinaryClass = kotlinClassOrContent?.toKotlinJvmBinaryClass()
                val binaryClassId = kotlinBinaryClass?.classId
                // A nested id, or an id whose flag c is set, returns null at once, before any
                // lookup result is built.
                if (binaryClassId != null && (binaryClassId.isNestedClass() || binaryClassId.c)) {
                    return null
                }
                // There are three outcomes. No binary class gives Mj.u_2. A binary class whose
                // header kind is CLASS gives Mj.t_2 when it resolves and Mj.u_2 when it does not.
                // Any other header kind gives Mj.v_2, which leads to null.
                val lookupResult = if (kotlinBinaryClass == null) {
                    Mj.u_2
                } else if (kotlinBinaryClass.classHeader.a == Sj.b_2.CLASS) {
                    val descriptor = scope.a_7.a.d.resolveClass(kotlinBinaryClass)
                    if (descriptor != null) Mj.t_2(descriptor) else Mj.u_2
                } else {
                    Mj.v_2
                }
                when (lookupResult) {
                    is Mj.t_2 -> lookupResult.f
                    is Mj.v_2 -> null
                    is Mj.u_2 -> {
                        // Under Mj.u_2, the class is searched for again by id, but only when the
                        // request carried no class object.
                        if (foundClass == null) {
                            foundClass = components.b.findClass(Ij.q_2(classId, null))
                        }
                        if (Pj.D_2.BINARY == null) {
                            throw IllegalStateException(
                                "Couldn't find kotlin binary class for light class created by kotlin binary file\n" +
                                    "JavaClass: $foundClass\n" +
                                    "ClassId: $classId\n" +
                                    "findKotlinClass(JavaClass) = ${Rj.I_2.findKotlinClass(components.c, foundClass, scope.m())}\n" +
                                    "findKotlinClass(ClassId) = ${Rj.I_2.findKotlinClass(components.c, classId, scope.m())}\n"
                            )
                        }
                        val fqName = foundClass?.fqName
                        // A descriptor is built only for a class whose qualified name is not the
                        // root and whose parent is this package. A class directly in the package
                        // qualifies; one in a subpackage does not.
                        if (fqName != null && !fqName.a.isRoot() && fqName.parent() == packageFragment.l) {
                            val descriptor = Mj.i_2(context, scope.n, foundClass)
                            // Fails fast when the class tracker is missing
                            (components.s as Ij.s_2).javaClass
                            descriptor
                        } else {
                            null
                        }
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }

            /**
             * Case 6 passes p1 and the type held in the qualifiers to forceWarning.
             */
            6 -> {
                val type = (secondArg as Qj.a_2).a
                (firstArg as Qj.b_2).forceWarning(p1, type)
            }

            /**
             * Case 7 picks the value for an index in order of priority. An entry in the override
             * list comes first, then the defaults array when the index is in range, and Qj.g_2.e
             * otherwise.
             */
            7 -> {
                val index = (p1 as Number).toInt()
                val overrides = firstArg as Qj.x_2?
                val cachedValue = overrides?.a?.get(index) as Qj.g_2?
                if (cachedValue != null) {
                    return cachedValue
                }
                // An index that is negative or past the end skips the array. With three defaults,
                // an index of 3 or -1 falls through to Qj.g_2.e.
                if (index >= 0) {
                    val defaults = secondArg as Array<Qj.g_2>
                    if (index < defaults.size) {
                        return defaults[index]
                    }
                }
                Qj.g_2.e
            }

            /**
             * Case 8 pairs each type parameter with its type argument and attaches qualifiers to
             * each pair. It returns null when there is no type or no type constructor.
             */
            8 -> {
                val qualifiers = p1 as Qj.a_2
                val resolver = firstArg as Qj.b_2
                val skipRawTypeArguments = resolver.skipRawTypeArguments
                val typeSystem = secondArg as uk.s_2
                val type = qualifiers.a
                // The condition comes down to two checks: the type is not null, and, when
                // skipRawTypeArguments is set, the type is not raw. A raw type under that flag
                // therefore gets null.
                if ((!skipRawTypeArguments || type == null || !typeSystem.isRawType(type)) && type != null) {
                    val constructor = typeSystem.typeConstructor(type)
                    if (constructor != null) {
                        // zip stops at the shorter list, so extra parameters or extra arguments
                        // are dropped. Two parameters with one argument give one entry.
                        return typeSystem.getParameters(constructor)
                            .zip(typeSystem.getArguments(type)) { parameter, argument ->
                                val argumentType = typeSystem.getType(argument)
                                val defaultQualifiers = qualifiers.b
                                // An argument without a type keeps the outer default qualifiers. A
                                // typed argument merges those defaults with the qualifiers from
                                // its own annotations.
                                if (argumentType == null) {
                                    Qj.a_2(null, defaultQualifiers, parameter)
                                } else {
                                    val merged = resolver.annotationTypeQualifierResolver
                                        .extractAndMergeDefaultQualifiers(
                                            defaultQualifiers,
                                            resolver.getAnnotations(argumentType),
                                        )
                                    Qj.a_2(argumentType, merged, parameter)
                                }
                            }
                    }
                }
                null
            }

            /**
             * Case 9 reports an inheritance conflict between secondArg and p1 and returns Unit.
             */
            9 -> {
                val other = p1 as tj.d_2
                (firstArg as ck.o_2).inheritanceConflict(secondArg as tj.d_2, other)
                Unit
            }

            /**
             * Case 10 returns null for a name missing from scope.a. For a known name, it creates a
             * value with no source element, annotated from the owner and the entry.
             */
            10 -> {
                val name = p1 as Yj.f_2
                val scope = firstArg as ok.j_2
                val entry = scope.a.get(name) as Tj.E_2?
                if (entry != null) {
                    val owner = secondArg as ok.k_2
                    val ownerContext = owner.s
                    val components = ownerContext.a
                    val annotations = ok.b_2(ownerContext.a.a_7, Ah.u_2(12, owner, entry))
                    wj.u_2.create(components.a_7, owner, name, scope.c, annotations, tj.o0_2.NO_SOURCE)
                } else {
                    null
                }
            }

            else -> {
                // The else branch removes the continuation from latch.b while holding latch.a_7.
                // The removal is therefore serialized with any other code that synchronizes on the
                // same lock.
                val latch = firstArg as t0.t0_2
                val lock = latch.a_7
                val continuation = secondArg as CancellableContinuation<Any?>
                synchronized(lock) {
                    latch.b.remove(continuation)
                }
                Unit
            }
