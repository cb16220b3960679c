package fr.synonia.nrj.models

/**
 * What the player plays: a web radio, a podcast episode or a mixtape.
 */
abstract class Media
