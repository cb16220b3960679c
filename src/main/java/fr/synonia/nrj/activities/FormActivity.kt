package fr.synonia.nrj.activities

import fr.synonia.nrj.abstracts.AbstractActivity

/**
 * The older generation's listener form, started for a result (request code 2364) before a radio
 * ("RADIO") or a podcast ("PODCAST") plays; the tree holds no more of it.
 */
class FormActivity : AbstractActivity()
