/*
 * Declares the catalogue endpoints as a Retrofit interface, where every method returns an
 * unexecuted Call whose body is converted into the named model or list of models. The GETs put
 * their arguments in the query string and the form-encoded POSTs put them in the body.
 * updateDownloadState is the one called in the code shown, by AppUtils.updateDownloadState, which
 * writes the reply into the local download table.
 */
package app.api;

import com.cyvitra.pro.models.Item;
import com.cyvitra.pro.models.LikeList;
import com.cyvitra.pro.models.Landing;
import com.cyvitra.pro.models.Movie;
import com.cyvitra.pro.models.PreviewLand;
import com.cyvitra.pro.models.Ranges;
import com.cyvitra.pro.models.RetroDownload;
import com.cyvitra.pro.models.fgenre;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

// Catalogue calls of the app's server (paths and verbs are plain ones; the real ones are not in the code).
public interface MovieService {

    @GET("preview")
    Call<PreviewLand> getPreview(@Query("video_id") int videoId, @Query("user_id") int userId);

    @FormUrlEncoded
    @POST("mylist")
    Call<LikeList> getMyList(@Field("user_id") int userId, @Field("video_id") int videoId);

    @FormUrlEncoded
    @POST("like")
    Call<LikeList> likeVideo(@Field("user_id") int userId, @Field("video_id") int videoId);

    @GET("episode_ranges")
    Call<List<Ranges>> getEpisodeRanges(@Query("video_id") int videoId, @Query("series_code") String seriesCode,
                                        @Query("range_size") int rangeSize);

    @GET("range_items")
    Call<List<Item>> getItemsInRange(@Query("type") String type, @Query("video_id") int videoId,
                                     @Query("range") String range, @Query("user_id") int userId,
                                     @Query("offset") int offset);

    /**
     * userId here and in getShows and searchMovies is a boxed Integer, so a null drops the user_id
     * parameter. int arguments such as lastId are always sent, 0 included.
     */
    @GET("items")
    Call<List<Item>> getItems(@Query("type") String type, @Query("cat_id") int catId,
                              @Query("user_id") Integer userId, @Query("last_id") int lastId);

    @GET("shows")
    Call<List<Movie>> getShows(@Query("type") String type, @Query("cat_id") int catId,
                               @Query("user_id") Integer userId, @Query("last_id") int afterId);

    @GET("search")
    Call<List<Movie>> searchMovies(@Query("query") String query, @Query("user_id") Integer userId,
                                   @Query("offset") int offset);

    @GET("landing")
    Call<Landing> getLanding(@Query("user_id") int userId);

    @GET("genres")
    Call<List<fgenre>> getGenres(@Query("type") String type);

    /**
     * state is sent as given; AppUtils stores the reply locally only when that string starts with
     * "Download.STATE_".
     */
    @FormUrlEncoded
    @POST("download_state")
    Call<RetroDownload> updateDownloadState(@Field("video_id") int videoId, @Field("user_id") int userId,
                                            @Field("state") String state);
}
