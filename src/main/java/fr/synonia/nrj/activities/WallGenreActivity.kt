package fr.synonia.nrj.activities

import fr.synonia.nrj.abstracts.AbstractActivity

/**
 * The older generation's wall of a genre's radios, started for a result (request code 9999) from
 * the favourites and suggestions screens; the tree holds no more of it.
 */
class WallGenreActivity : AbstractActivity()
