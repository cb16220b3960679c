/*
 * A typed list of highlighted podcast items that works wherever an ArrayList is expected.
 */
package fr.synonia.nrj.models

import java.util.ArrayList

class HighlightedPodcasts : ArrayList<HighlightedPodcastsItem>()
