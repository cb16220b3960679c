/*
 * Wraps a single string id and adds no behaviour of its own.
 */
package fr.zenrevan.nrjnetwork.model

class AppStrings(val id: String)
