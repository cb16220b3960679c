/*
 * Root of the merge screen states the fragment handles in its when branches.
 */
package fr.synonia.auth.ui.signup

sealed class SignUpMergeAccountStatus
