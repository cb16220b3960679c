/*
 * Success result for the step, with an optional payload that defaults to null.
 */
package fr.synonia.auth.ui.signup

data class SignUpFillAccountSuccessStatus (val param:Any?=null): SignUpFillAccountStatus()
