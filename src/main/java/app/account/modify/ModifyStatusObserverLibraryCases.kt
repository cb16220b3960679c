// The case of ModifyStatusObserver that nothing in the app constructs (the former else branch: any
// type other than 0-2); it calls Didomi's internal vendor-detail fragment (rl_2) and model
// (InternalVendor), which have no public equivalent. The branch is moved here as it stood in
// ModifyStatusObserver.onChanged's `when (type)`, with the imports only it used; the build skips
// this file (README's left-out list).
package app.account.modify

import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.rl_2

            else ->{
                // Any other type expects a nullable Boolean value, an rl_2 fragment and an
                // InternalVendor extra. A null value is passed through as is.
                val dataSyncOk = it as Boolean?
                (fragment as rl_2).w(
                    extra as InternalVendor,
                    dataSyncOk
                )
            }
