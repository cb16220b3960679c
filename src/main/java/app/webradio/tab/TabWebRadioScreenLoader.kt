/*
 * Fetches a brand's web radio home screen through the brand API in the view model's repositories,
 * passing every argument through unchanged.
 */
package app.webradio.tab

import fr.zenrevan.nrjnetwork.model.BrandSlug

internal suspend fun TabWebRadioScreenLoader(
    viewModel: WebRadioViewModel,
    brandSlug: BrandSlug,
    language: String,
    region: String,
    platformCode: String,
    marketCode: Int
) = viewModel.repositories.brandRepository.brandApi.getBrandWebradiosHome(
    brandSlug,
    language,
    region,
    platformCode,
    marketCode
)
