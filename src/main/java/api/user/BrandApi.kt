/*
 * Retrofit interface with one GET call that fetches brand accounts, filtered by the app's package
 * name.
 */
package api.user

import fr.synonia.auth.network.model.APIListBrand
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface BrandApi {
    
    @GET("/wr_api/live/fr?act=get_brand_accounts")
    fun getBrands(
        @Query("package") packageName: String
    ): Call<APIListBrand>
}
