/*
 * Declares Retrofit calls against a site-scoped user API: account creation and linking, login,
 * email checks, password reset and change, profile and subscription updates, and deletion. Every
 * call puts the site id into the path and sends an x-accept-version header. Calls that act on an
 * existing user also send an x-auth-token header; login, account creation, linking, email checks,
 * password reset and the site subscription list do not. Each method returns an unexecuted Retrofit
 * Call, so the caller decides whether to run it synchronously with execute or asynchronously with
 * enqueue. Form-encoded methods send separate fields, while the others send one model object as
 * the request body.
 */
package api.user

import fr.synonia.auth.network.model.APIParamCreateUser
import fr.synonia.auth.network.model.APIParamEmail
import fr.synonia.auth.network.model.APIParamMergeUser
import fr.synonia.auth.network.model.APIParamSubscription
import fr.synonia.auth.network.model.APISubscription
import fr.synonia.auth.network.model.APIUser
import fr.synonia.auth.network.model.APIUserInfo
import fr.synonia.auth.network.model.APIUserSubscription
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface UserApi {

    @POST(" /api/{idSite}/users/user-radio-sites")
    fun linkAccount(
        @Path("idSite") idSite: Int,
        @Body user: APIParamMergeUser,
        @Header("x-accept-version") version: String
    ): Call<APIUser>

    @POST("/api/{idSite}/users/radio-sites")
    fun createUser(
        @Path("idSite") idSite: Int,
        @Body user: APIParamCreateUser,
        @Header("x-accept-version") version: String
    ): Call<APIUser>

    /**
     * Email and password travel as urlencoded form fields, and no auth token is sent, so this call
     * works before any session exists.
     */
    @FormUrlEncoded
    @POST("/api/{idSite}/login")
    fun login(
        @Path("idSite") idSite: Int,
        @Field("email") email: String,
        @Field("password") password: String,
        @Header("x-accept-version") version: String
    ): Call<APIUser>

    /**
     * The result is a raw ResponseBody, so the caller must read availability from the HTTP status
     * or the body text itself rather than from a parsed model.
     */
    @FormUrlEncoded
    @POST("/api/{idSite}/users/email-available-radio-sites")
    fun checkEmailAvailability(
        @Path("idSite") idSite: Int,
        @Field("email") email: String,
        @Header("x-accept-version") version: String
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("/api/{idSite}/login/reset-password")
    fun resetPassword(
        @Path("idSite") idSite: Int,
        @Field("email") email: String,
        @Header("x-accept-version") version: String
    ): Call<ResponseBody>

    /**
     * Needs no auth token, so a site's subscription list can be read before any user is logged in.
     */
    @GET("/api/{idSite}/subscriptions")
    fun getSiteSubscriptions(
        @Path("idSite") idSite: Int,
        @Header("x-accept-version") version: String
    ): Call<List<APISubscription>>

    /**
     * Resolves the current user from the auth token alone, since no user id appears in the path.
     */
    @GET("/api/{idSite}/users/")
    fun getUser(
        @Path("idSite") idSite: Int,
        @Header("x-auth-token") token: String,
        @Header("x-accept-version") version: String
    ): Call<APIUser>

    @PUT("/api/{idSite}/users/userinfos")
    fun updateUserInfo(
        @Path("idSite") idSite: Int,
        @Body info: APIUserInfo,
        @Header("x-auth-token") token: String,
        @Header("x-accept-version") version: String
    ): Call<APIUserInfo>

    /**
     * Although this is a PATCH, it is still form-encoded, and the new password goes in the
     * plain_password field.
     */
    @FormUrlEncoded
    @PATCH("/api/{idSite}/users/password")
    fun changePassword(
        @Path("idSite") idSite: Int,
        @Field("plain_password") password: String,
        @Header("x-auth-token") token: String,
        @Header("x-accept-version") version: String
    ): Call<APIUser>

    /**
     * Returns a raw ResponseBody, so success is judged from the HTTP status, not from a parsed
     * user.
     */
    @DELETE("/api/{idSite}/users")
    fun deleteUser(
        @Path("idSite") idSite: Int,
        @Header("x-auth-token") token: String,
        @Header("x-accept-version") version: String
    ): Call<ResponseBody>

    /**
     * The response is the user's resulting subscription list, not a single user object.
     */
    @PATCH("/api/{idSite}/users/subscription")
    fun setUserSubscriptions(
        @Path("idSite") idSite: Int,
        @Body param: APIParamSubscription,
        @Header("x-auth-token") token: String,
        @Header("x-accept-version") version: String
    ): Call<List<APIUserSubscription>>

    @PATCH("/api/{idSite}/users/email")
    fun updateEmail(
        @Path("idSite") idSite: Int,
        @Body param: APIParamEmail,
        @Header("x-auth-token") token: String,
        @Header("x-accept-version") version: String
    ): Call<APIUser>
}
