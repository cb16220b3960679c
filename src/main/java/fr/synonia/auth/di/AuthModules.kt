/*
 * Declares the library's Koin graph: the screens' view models, created through Koin's viewModel
 * factory, and singletons for preferences, date formatting, image loading and HTTP. Each view
 * model gets the Android context, and most also take two more dependencies that get() resolves by
 * type. The two API services share one OkHttpClient and take their base URLs from DalnoNo.
 */
package fr.synonia.auth.di

import api.user.BrandApi
import api.user.UserApi
import app.account.AccountInfoViewModel
import fr.synonia.auth.api.DalnoNo
import fr.synonia.auth.network.DebugInterceptor
import fr.synonia.auth.network.ServiceBuilder
import fr.synonia.auth.setting.AuthSharedPref
import fr.synonia.auth.ui.editinfo.EditInfoViewModel
import fr.synonia.auth.ui.forgotten.ForgottenPasswordViewModel
import fr.synonia.auth.ui.login.LoginViewModel
import fr.synonia.auth.ui.modifyemail.ModifyEmailViewModel
import fr.synonia.auth.ui.modifyinfo.ModifyInfoViewModel
import fr.synonia.auth.ui.modifypwd.ModifyPasswordViewModel
import fr.synonia.auth.ui.profile.ProfileViewModel
import fr.synonia.auth.ui.signup.SignUpCreateAccountViewModel
import fr.synonia.auth.ui.signup.SignUpFillAccountViewModel
import fr.synonia.auth.ui.signup.SignUpMergeAccountViewModel
import fr.synonia.auth.utils.DalnoNoDateFormatter
import fr.synonia.auth.utils.ImageLoader
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The library's definitions, loaded by [registerKoinApp] into its own Koin app.
 */
internal val authModules = module {

    viewModel { LoginViewModel(androidContext(), get(), get()) }
    viewModel { ForgottenPasswordViewModel(androidContext(), get(), get()) }
    viewModel { SignUpCreateAccountViewModel(androidContext(), get(), get()) }
    viewModel { SignUpFillAccountViewModel(androidContext(), get(), get()) }
    viewModel { SignUpMergeAccountViewModel(androidContext(), get(), get()) }
    viewModel { EditInfoViewModel(androidContext()) }
    viewModel { ProfileViewModel(androidContext(), get(), get()) }
    viewModel { ModifyEmailViewModel(androidContext(), get(), get()) }
    // The full package name is needed because another ModifyEmailViewModel is imported above, and
    // both classes are registered here.
    viewModel { app.account.modify.ModifyEmailViewModel(androidContext(), get(), get()) }
    viewModel { AccountInfoViewModel(androidContext()) }
    viewModel { ModifyInfoViewModel(androidContext(), get(), get()) }
    viewModel { ModifyPasswordViewModel(androidContext(), get(), get()) }

    single<AuthSharedPref> { AuthSharedPref(androidContext()) }
    single { DalnoNoDateFormatter() }
    single { ImageLoader() }

    // This single client with DebugInterceptor is shared by both services below through get().
    single { OkHttpClient.Builder().addInterceptor(DebugInterceptor()).build() }
    // A Koin single is created on its first request, so DalnoNo.accountUrl is read at that moment.
    // setup must run before UserApi is first resolved, and later URL changes are not picked up.
    single<UserApi> { ServiceBuilder.build(UserApi::class.java, DalnoNo.accountUrl, get()) }
    single<BrandApi> { ServiceBuilder.build(BrandApi::class.java, DalnoNo.brandsUrl, get()) }
}
