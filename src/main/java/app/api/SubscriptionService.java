package app.api;

import com.cyvitra.pro.models.Plan;
import com.cyvitra.pro.models.Subscription;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

// Subscription calls of the app's server (paths and verbs are plain ones; the real ones are not in the code).
public interface SubscriptionService {

    @GET("subscriptions")
    Call<List<Subscription>> getSubscriptions(@Query("user_id") Integer userId);

    @GET("subscription")
    Call<Subscription> getSubscription(@Query("user_id") Integer userId);

    @GET("plans")
    Call<List<Plan>> getPlans();
}
