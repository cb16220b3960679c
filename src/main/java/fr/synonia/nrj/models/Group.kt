/*
 * A named group holding a list of string tags, both non-null.
 */
package fr.synonia.nrj.models

data class Group(
    var name: String,
    var tags: List<String>)
