/*
 * Empty event; subscribers tell it apart only by its type.
 */
package fr.synonia.nrj.models.events

class DrawerOpenedEvent
