/*
 * Declares the account endpoints as a Retrofit interface. Each method only builds a Call, which
 * runs when the caller enqueues or executes it, and the reply body is converted into the model
 * named in its type. The form-encoded POSTs send their @Field values in the request body, the GET
 * sends its argument in the query string, and updateUser sends a multipart body. Of these, only
 * registerToken is called in the code shown, from AppUtils.registerFirebaseToken.
 */
package app.api;

import com.cyvitra.pro.models.Action;
import com.cyvitra.pro.models.Create;
import com.cyvitra.pro.models.Notes;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

// Account calls of the app's server (paths and verbs are plain ones; the real ones are not in the code).
public interface AccountService {

    @FormUrlEncoded
    @POST("login")
    Call<Create> login(@Field("username") String username, @Field("password") String password,
                       @Field("app_version") String appVersion, @Field("device_info") String deviceInfo,
                       @Field("platform") String platform);

    @FormUrlEncoded
    @POST("firebase_login")
    Call<Create> signInWithFirebase(@Field("uid") String uid, @Field("token") String token,
                                    @Field("first_name") String firstName, @Field("last_name") String lastName,
                                    @Field("email") String email, @Field("photo_url") String photoUrl,
                                    @Field("photo_url2") String photoUrl2, @Field("app_version") String appVersion,
                                    @Field("device_info") String deviceInfo);

    @FormUrlEncoded
    @POST("register")
    Call<Create> register(@Field("username") String username, @Field("email") String email,
                          @Field("password") String password, @Field("confirm_password") String confirmPassword,
                          @Field("app_version") String appVersion, @Field("platform") String platform,
                          @Field("device_info") String deviceInfo);

    @FormUrlEncoded
    @POST("password_reset")
    Call<Action> requestPasswordReset(@Field("email") String email);

    @GET("notes_count")
    Call<Notes> getNoteCount(@Query("user_id") int userId);

    /**
     * Each map entry becomes a part named by its key. The file part carries its own name and file
     * name, so the caller builds it with MultipartBody.Part.createFormData.
     */
    @Multipart
    @POST("update_user")
    Call<Create> updateUser(@PartMap Map<String, RequestBody> parts, @Part MultipartBody.Part file);

    /**
     * userId is a boxed Integer, so a null sends no user_id field at all.
     */
    @FormUrlEncoded
    @POST("update_password")
    Call<Action> updatePassword(@Field("current_password") String current, @Field("new_password") String newPw,
                                @Field("confirm_password") String confirm, @Field("user_id") Integer userId);

    /**
     * Same null rule as updatePassword: a null userId leaves the form empty.
     */
    @FormUrlEncoded
    @POST("delete_user")
    Call<Action> deleteUser(@Field("user_id") Integer userId);

    @FormUrlEncoded
    @POST("register_token")
    Call<Action> registerToken(@Field("user_id") int userId, @Field("token") String token);
}
