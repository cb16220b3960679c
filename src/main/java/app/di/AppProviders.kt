/*
 * Wires the app's shared setup: the Koin module returned by getNrjModules, a brand identifier and
 * slug chosen by matching fixed keys against a flavor string, and a Room database whose two DAOs
 * come from one built instance. Build the database first, because each DAO provider reads from the
 * instance it is given.
 */
package app.di

import android.app.Application
import androidx.room.Room
import app.resume.DownloadDao
import app.resume.ResumePointDao
import com.bitmovin.player.core.playback.AppLambdas
import fr.zenrevan.nrj.R
import fr.zenrevan.nrj.database.NrjRoomDatabase
import fr.zenrevan.nrjnetwork.model.AppIdentifier
import fr.zenrevan.nrjnetwork.model.BrandSlug
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The module body comes from an AppLambdas instance cast to a Module receiver lambda.
 */
public val module: Module = module(moduleDeclaration = AppLambdas(3) as (Module.() -> Unit))

fun getNrjModules(): Module {
  return module
}

/** Picks the app identifier of the brand whose key matches the build flavor. */
fun getAppId(): String {
  // Branches are tried in order and the first key found, ignoring case, wins: "cheriePlaystore"
  // contains neither "nrj" nor "rire" but does contain "cherie", so Cfm is returned.
  return when {
    "cheriePlaystore".contains("nrj", true) -> AppIdentifier.Nrj.value
    "cheriePlaystore".contains("rire", true) -> AppIdentifier.Rire.value
    "cheriePlaystore".contains("cherie", true) -> AppIdentifier.Cfm.value
    "cheriePlaystore".contains("nosta", true) -> AppIdentifier.Nosta.value
    else -> ""
  }
}

/** Picks the slug of the brand whose key matches the build flavor. */
fun getAppSlug(): BrandSlug {
  // Uses the same key order as getAppId, so both return the same brand for one flavor string.
  return when {
    "cheriePlaystore".contains("nrj", true) -> BrandSlug.Nrj
    "cheriePlaystore".contains("rire", true) -> BrandSlug.Rire
    "cheriePlaystore".contains("cherie", true) -> BrandSlug.Cfm
    "cheriePlaystore".contains("nosta", true) -> BrandSlug.Nosta
    else -> BrandSlug.Nrj
  }
}

fun provideDatabase(application: Application): NrjRoomDatabase {
  val builder = Room.databaseBuilder(application, NrjRoomDatabase::class.java, application.getString(R.string.database_name))
  // When a schema version has no migration path, Room drops and recreates the tables, so stored
  // rows are lost instead of the open failing.
  builder.fallbackToDestructiveMigration()
  return builder.build()
}

fun provideDownloadDao(database: NrjRoomDatabase): DownloadDao = database.downloadDao()

fun provideResumePointDao(database: NrjRoomDatabase): ResumePointDao = database.resumePointDao()
