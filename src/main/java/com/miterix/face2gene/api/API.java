/*
 * Declares the Retrofit contract for the app's backend, where each method maps to one HTTP
 * endpoint. Retrofit builds each request from the annotations and arguments, then parses the reply
 * into the declared model or hands back the raw ResponseBody. @Path arguments fill the
 * placeholders in braces, @Field becomes form fields, @Query is appended to the URL, and @Body or
 * @Part supply JSON or multipart bodies. The interface keeps no state and adds no headers, so
 * cookies or other session data must come from the HTTP client it is built with.
 */
package com.miterix.face2gene.api;

import com.miterix.face2gene.enums.CaseStatus;
import com.miterix.face2gene.models.Case;
import com.miterix.face2gene.models.CaseImage;
import com.miterix.face2gene.models.CaseQuery;
import com.miterix.face2gene.models.CaseUpdateResponse;
import com.miterix.face2gene.models.EnumsResponse;
import com.miterix.face2gene.models.FeatureDetails;
import com.miterix.face2gene.models.FeatureQuery;
import com.miterix.face2gene.models.FullMeasurementsResponse;
import com.miterix.face2gene.models.FullSyndrome;
import com.miterix.face2gene.models.GeneDetails;
import com.miterix.face2gene.models.GeneQuery;
import com.miterix.face2gene.models.LmdSyndromePartialData;
import com.miterix.face2gene.models.LoginWithOAuthResponse;
import com.miterix.face2gene.models.Measurement;
import com.miterix.face2gene.models.Note;
import com.miterix.face2gene.models.Notification;
import com.miterix.face2gene.models.NotificationsResponse;
import com.miterix.face2gene.models.PusherMessage;
import com.miterix.face2gene.models.ReferenceImages;
import com.miterix.face2gene.models.SharedCase;
import com.miterix.face2gene.models.SuggestedFeaturesResponse;
import com.miterix.face2gene.models.SuggestedSyndromeGeneResponse;
import com.miterix.face2gene.models.SyndromeQuery;
import com.miterix.face2gene.models.User;
import com.miterix.face2gene.models.UserCrop;
import com.miterix.face2gene.models.ValidateEmail;
import com.miterix.face2gene.models.forums.Comment;
import com.miterix.face2gene.models.forums.Forum;
import com.miterix.face2gene.models.forums.ForumsResponse;
import com.miterix.face2gene.models.forums.PostedSharedCase;
import com.miterix.face2gene.models.forums.SharedCaseListResponse;
import com.miterix.face2gene.models.request_models.CaseRefineRequest;
import com.miterix.face2gene.models.request_models.CaseUpdateRequest;
import com.miterix.face2gene.models.request_models.DeleteNotificationsRequest;
import com.miterix.face2gene.models.request_models.EditSharedCaseRequest;
import com.miterix.face2gene.models.request_models.GoogleSignInRequest;
import com.miterix.face2gene.models.request_models.MarkNotificationReadRequest;
import com.miterix.face2gene.models.request_models.RegisterRequest;
import com.miterix.face2gene.models.request_models.ShareCaseToForumRequest;
import com.miterix.face2gene.models.request_models.UnViewedCasesResponse;
import com.miterix.face2gene.models.request_models.UpdateImageRequest;
import com.miterix.face2gene.models.request_models.UpdateUserRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

/**
 * Each returned Call can be executed or enqueued only once; clone it to send the same request
 * again. Paths that begin with "/" resolve against the host root, while the few without one
 * resolve relative to the base URL's path.
 */
public interface API {
    @FormUrlEncoded
    @POST("/access/mobile-login")
    Call<User> loginUser(@Field("email") String email, @Field("password") String password,
                         @Field("ip") String ip, @Field("screenHeight") String screenHeight, @Field("screenWidth") String screenWidth,
                         @Field("userAgent") String userAgent, @Field("device") String device,
                         @Field("push_notifications_token") String pushNotificationsToken, @Field("service") String service);

    /**
     * A non-String field such as this boolean goes through Retrofit's string conversion, which by
     * default yields "true" or "false".
     */
    @FormUrlEncoded
    @POST("/password/remind")
    Call<ResponseBody> resetPassword(@Field("email") String email, @Field("redirect") boolean redirect);

    /**
     * The reply stays an unparsed ResponseBody, as in every method declared that way here. The
     * caller must read or close it so the connection is released.
     */
    @FormUrlEncoded
    @POST("/register/leads")
    Call<ResponseBody> sendLeads(@Field("email") String email, @Field("first_name") String firstName,
                       @Field("last_name") String lastName, @Field("health_care") boolean healthCare,
                       @Field("who_am_i") String whoAmI);

    /**
     * The email goes in the query string, and Retrofit URL-encodes it because the parameter is not
     * marked as already encoded.
     */
    @GET("/register/is-email-available")
    Call<ValidateEmail> validateEmail(@Query("email") String email);

    //Patient Cases
    @GET("/user/case-query?shareable=1")
    Call<CaseQuery> getCases(@Query("field") String field, @Query("direction") String direction,
                             @Query("limit") int limit, @Query("offset") int offset, @Query("filter") String filters);

    /**
     * Shares the case-query endpoint with getCases: the fixed shareable=1 stays in the URL and
     * search, limit and offset are appended after it. As ints, limit and offset are always sent;
     * with limit 20, offset 40 starts at the 41st match.
     */
    @GET("/user/case-query?shareable=1")
    Call<CaseQuery> searchCases(@Query("search") String searchTerm, @Query("limit") int limit, @Query("offset") int offset);

    /**
     * Same query with filtersData added through with. Unlike getCases it has no filter parameter,
     * so the list comes back unfiltered apart from what the server applies by default.
     */
    @GET("/user/case-query?with=filtersData&shareable=1")
    Call<CaseQuery> getCasesWithFiltersData(@Query("field") String field, @Query("direction") String direction,
                                            @Query("limit") int limit, @Query("offset") int offset);

    /**
     * The fields sub-resource returns only fullMeasurements, so this reply is far smaller than
     * getFullCase.
     */
    @GET("/cases/{caseId}/fields?with=fullMeasurements")
    Call<FullMeasurementsResponse> getFullCaseMeasurements(@Path("caseId") int caseId);

    /**
     * One request asks the server to embed many related collections, and the raw body is returned
     * so the caller parses it. Changing a name in the with list changes the JSON shape that parser
     * receives.
     */
    @GET("/cases/{caseId}?with=notesCount,selectedSyndromes,suggestedFeatures,selectedFeatures,suggestedSyndromes,dismissedSyndromes,images,documents,fullMeasurements,suggestedGenes,selectedGenes,reanalyze")
    Call<ResponseBody> getFullCase(@Path("caseId") int caseId);

    /**
     * Three lists come back in one request and are parsed into a single response model.
     */
    @GET("/cases/{caseId}/fields?with=suggestedSyndromes,selectedSyndromes,suggestedGenes")
    Call<SuggestedSyndromeGeneResponse> getSelectedAndSuggestedSyndromesGenes(@Path("caseId") int caseId);

    @GET("/cases/{caseId}/fields?with=suggestedFeatures")
    Call<SuggestedFeaturesResponse> getSuggestedFeatures(@Path("caseId") int caseId);

    /**
     * Reuses the full case resource but requests only the images relation, parsed into the Case
     * model.
     */
    @GET("/cases/{caseId}?with=images")
    Call<Case> getCaseImages(@Path("caseId") int caseId);

    @GET("/enums")
    Call<EnumsResponse> getEnums();

    /**
     * value is a boxed Double, so passing null drops the value field from the form.
     * measurement_type_id, an int, is always sent.
     */
    @FormUrlEncoded
    @POST("/cases/{caseId}/measurement")
    Call<Measurement> updateCaseMeasurement(@Path("caseId") int caseId,
                                            @Field("value") Double value, @Field("measurement_type_id") int measurementId);

    /**
     * Same URL as setCaseStatus. This method serializes the whole request object as the body
     * through the configured converter, whereas setCaseStatus posts a single form field.
     */
    @POST("/cases/{caseId}")
    Call<CaseUpdateResponse> updateCaseInfo(@Path("caseId") int caseId,
                                            @Body CaseUpdateRequest caseUpdateRequest);

   /**
    * The enum goes through Retrofit's string conversion, which by default is toString, giving the
    * constant's name unless the enum overrides it.
    */
   @FormUrlEncoded
    @POST("/cases/{caseId}")
    Call<CaseUpdateResponse> setCaseStatus(@Path("caseId") int caseId,
                                            @Field("status") CaseStatus caseStatus);

    /**
     * One endpoint both pins and unpins: the pin flag is sent as text, and its value decides
     * which.
     */
    @FormUrlEncoded
    @POST("/user/pin-case")
    Call<ResponseBody> pinCase(@Field("case_id") int caseId, @Field("pin") boolean pin);

    //Syndrome and Genes
    @FormUrlEncoded
    @POST("/syndrome/search")
    Call<SyndromeQuery> searchSyndromes(@Field("syndromeName") String term);

    @FormUrlEncoded
    @POST("/gene/search")
    Call<GeneQuery> searchGenes(@Field("geneName") String geneName);

    @FormUrlEncoded
    @POST("/feature/search")
    Call<FeatureQuery> searchFeatures(@Field("term") String term);

    /**
     * fsId is a String inserted into the path, and Retrofit percent-encodes it there.
     */
    @GET("/data/syndromes/{fsId}")
    Call<FullSyndrome> getSyndrome(@Path("fsId") String fsId);

    @GET("/lmd/{syndromeId}/partial-data")
    Call<LmdSyndromePartialData> getLmdSyndromePartial(@Path("syndromeId") String syndromeId);

    /**
     * The argument named source is sent under the form field name diagnosis. The syndrome goes as
     * fs_id.
     */
    @FormUrlEncoded
    @POST("/cases/{caseId}/selected-syndromes")
    Call<ResponseBody> setSelectedDiagnosed(@Path("caseId") int caseId, @Field("fs_id") String fsId,
                                        @Field("diagnosis") String source);

    /**
     * The removal is a DELETE, which carries no body here, so the identifier travels as the
     * syndrome_id query parameter rather than the fs_id field used when adding.
     */
    @DELETE("/cases/{caseId}/selected-syndromes")
    Call<ResponseBody> unSelectCaseSyndrome(@Path("caseId") int caseId, @Query("syndrome_id") String syndromeId);

    @GET("/feature/{featureId}/info")
    Call<FeatureDetails> getFeatureDetails(@Path("featureId") int featureId);

    @GET("/gene/{geneId}/info")
    Call<GeneDetails> getGeneDetails(@Path("geneId") int geneId);

    /**
     * Selected features change one at a time: this POST adds one with its is_present value, and
     * removeCaseFeature deletes by the same feature_id sent as a query parameter.
     */
    @FormUrlEncoded
    @POST("cases/{caseId}/selected-features")
    Call<ResponseBody> addCaseFeature(@Path("caseId") int caseId, @Field("feature_id") int featureId, @Field("is_present") int isPresent);

    @DELETE("cases/{caseId}/selected-features")
    Call<ResponseBody> removeCaseFeature(@Path("caseId") int caseId, @Query("feature_id") int featureId);

    /**
     * Genes follow the same add and remove pattern as features, keyed by gene_id.
     */
    @FormUrlEncoded
    @POST("cases/{caseId}/selected-genes")
    Call<ResponseBody> addCaseGene(@Path("caseId") int caseId, @Field("gene_id") int geneId);

    @DELETE("cases/{caseId}/selected-genes")
    Call<ResponseBody> removeCaseGene(@Path("caseId") int caseId, @Query("gene_id") int geneId);


    //Notes
    @FormUrlEncoded
    @POST("/case/{caseId}/notes")
    Call<ArrayList<Note>> postNote(@Path("caseId") int caseId, @Field("content") String content);

    /**
     * The notes come back as a JSON array, parsed into an ArrayList.
     */
    @GET("/cases/{caseId}/notes")
    Call<ArrayList<Note>> getCaseNotes(@Path("caseId") int caseId);

    //Documents & Images
    @Multipart
    @POST("/cases/{caseId}/upload-image")
    Call<CaseImage> uploadCaseImage(@Path("caseId") int caseId, @Query("quick") boolean isQuick, @Part("file\"; filename=\"image.jpg\" ") RequestBody file);

    /**
     * The part name embeds quote characters, so the generated Content-Disposition names the part
     * "file" with filename image.jpg. The part's Content-Type comes from the RequestBody's media
     * type. uploadCaseImage and uploadCaseImageFull use the same construction.
     */
    @Multipart
    @POST("/user/profile-image")
    Call<ResponseBody> uploadProfileImage(@Part("file\"; filename=\"image.jpg\" ") RequestBody file);

    @GET("/cases/{caseId}/reanalyze")
    Call<ResponseBody> getReanalyze(@Path("caseId") int caseId);

    /**
     * syndrome_id is a String query value; passing null leaves it out of the URL, while case_id is
     * always sent.
     */
    @GET("user/reference-cases")
    Call<ReferenceImages> getMySimilarCasesImageList(@Query("case_id") int caseId, @Query("syndrome_id") String syndromeId);

    /**
     * The only endpoint here under the /v2 prefix. Both metadata values go as form fields, and a
     * null one is omitted.
     */
    @FormUrlEncoded
    @POST("/v2/cases/{caseId}/images/{imageId}/meta")
    Call<ResponseBody> postImageMetadata(@Path("caseId") int caseId, @Path("imageId") int imageId,
                                                    @Field("capture_method") String captureMethod,
                                                    @Field("camera_used") String cameraUsed);

    /**
     * Images are addressed by int identifier, while deleteDocument takes its document identifier
     * as a String.
     */
    @DELETE("/cases/{caseId}/images/{imageId}")
    Call<ResponseBody> deleteCasePhoto(@Path("caseId") int caseId, @Path("imageId") int imageId);

    @DELETE("/cases/{caseId}/documents/{documentId}")
    Call<ResponseBody> deleteDocument(@Path("caseId") int caseId, @Path("documentId") String documentId);

    @GET("/cases/{caseId}/documents/{documentId}/bin")
    @Streaming
    Call<ResponseBody> downloadDocument(@Path("caseId") String caseId,
                              @Path("documentId") String documentId);

    /**
     * The refine request is serialized as a JSON body, with no form encoding.
     */
    @POST("cases/{caseId}/update-refine")
    Call<ResponseBody> refineCase(@Path("caseId") int caseId, @Body CaseRefineRequest requestBody);

    /**
     * Dismissing posts syndrome_id as a form field. revertDismissedSyndromes undoes it by sending
     * the same identifier as a query parameter on a DELETE.
     */
    @FormUrlEncoded
    @POST("/cases/{caseId}/dismissed-syndromes")
    Call<ResponseBody> dismissedSyndromes(@Path("caseId") int caseId,  @Field("syndrome_id") String syndrome_id);

    @DELETE("/cases/{caseId}/dismissed-syndromes")
    Call<ResponseBody> revertDismissedSyndromes(@Path("caseId") int caseId,  @Query("syndrome_id") String syndrome_id);

    /**
     * Uploads a file for an image that already exists, addressed by both case and image
     * identifiers, using the same part-name construction as uploadProfileImage.
     */
    @Multipart
    @POST("cases/{caseId}/images/{imageId}/upload-full")
    Call<ResponseBody> uploadCaseImageFull(@Path("caseId") int caseId, @Path("imageId") int imageId,
                                              @Part("file\"; filename=\"image.jpg\" ") RequestBody file);

    /**
     * The update is sent as a JSON body, and the reply is parsed back into a CaseImage.
     */
    @POST("cases/{caseId}/images/{imageId}")
    Call<CaseImage> updateImageDetails(@Path("caseId") int caseId, @Path("imageId") int imageId, @Body UpdateImageRequest requestBody);

    /**
     * This POST declares no body parameter, so Retrofit sends an empty request body.
     */
    @POST("/cases/{caseId}/images/{imageId}/analyze-image")
    Call<CaseImage> postCaseImageAsAnalyzed(@Path("caseId") int caseId, @Path("imageId") int imageId);

    /**
     * cropImage and cropRotateImage send the same UserCrop JSON body and differ only in the
     * endpoint path.
     */
    @POST("/cases/{caseId}/images/{imageId}/crop-image")
    Call<ResponseBody> cropImage(@Path("caseId") int caseId, @Path("imageId") int imageId, @Body UserCrop cropParameters);

    @POST("/cases/{caseId}/images/{imageId}/crop-rotate-image")
    Call<ResponseBody> cropRotateImage(@Path("caseId") int caseId, @Path("imageId") int imageId, @Body UserCrop cropParameters);

    @DELETE("/cases/{caseId}")
    Call<ResponseBody> deleteCase(@Path("caseId") int caseId);

    //Sharing community
    @GET("/forums")
    Call<ForumsResponse> getForums(@Query("json") boolean isJson, @Query("post_permission_only") boolean post_permission_only);

    /**
     * json=true is fixed in the path. The access code goes as a form field, and the reply is
     * parsed as a Forum.
     */
    @FormUrlEncoded
    @POST("/forums/{forumId}/access?json=true")
    Call<Forum> checkAccessCode(@Path("forumId") int forumId, @Field("access_code") String accessCode);

    @GET("/forums/{forumId}?json=true")
    Call<SharedCaseListResponse> getSharedCases(@Path("forumId") int forumId);

    /**
     * Both identifiers sit in the path and no body parameter is declared, so an empty body is
     * posted.
     */
    @POST("/forums/shared-case/{forumId}/{sharedCaseId}/views")
    Call<ResponseBody> postSharedCaseViewed(@Path("forumId") int forumId, @Path("sharedCaseId") int sharedCaseId);

    /**
     * agreeOnComment and disagreeOnComment share the same shape: the shared case is in the path
     * and the comment_id is a form field.
     */
    @FormUrlEncoded
    @POST("/shared-cases/{shared_case_id}/agree-on-comment")
    Call<ResponseBody> agreeOnComment(@Path("shared_case_id") int shared_case_id,
                                        @Field("comment_id") int commentId);

    @FormUrlEncoded
    @POST("/shared-cases/{shared_case_id}/disagree-on-comment")
    Call<ResponseBody> disagreeOnComment(@Path("shared_case_id") int shared_case_id,
                                        @Field("comment_id") int commentId);

    /**
     * One endpoint both follows and unfollows, depending on the following flag sent as text.
     */
    @FormUrlEncoded
    @POST("/shared-cases/{shared_case_id}/change-follow-status")
    Call<ResponseBody> toggleSharedCaseFollowing(@Path("shared_case_id") int shared_case_id,
                                @Field("following") boolean following);

    /**
     * Requests only the comments field, parsed into SharedCase. getSharedCase asks for every
     * section and returns the body raw.
     */
    @GET("/shared-cases/{sharedCaseId}?fields=comments")
    Call<SharedCase> getSharedCaseComments(@Path("sharedCaseId") int sharedCaseId);

    @GET("/shared-cases/{sharedCaseId}?fields=basicInfo,images,measurements,syndromesDetails,featuresDetails,genesDetails,comments,allowed_users")
    Call<ResponseBody> getSharedCase(@Path("sharedCaseId") int sharedCaseId);

    @DELETE("/shared-cases/{shared_case_id}")
    Call<ResponseBody> deleteSharedCase(@Path("shared_case_id") int shared_case_id);

    /**
     * The comment text is sent under the field name postContent, and the created comment is parsed
     * back.
     */
    @FormUrlEncoded
    @POST("/shared-cases/{shared_case_id}/post-comment")
    Call<Comment> postComment(@Path("shared_case_id") int shared_case_id,
                               @Field("postContent") String text);

    //Sharing
    @POST("/shared-cases/share-case")
    Call<PostedSharedCase> postSharedCaseToForum(@Body ShareCaseToForumRequest request);

    /**
     * Same URL as postSharedCaseToForum; the two differ only in the request type serialized as the
     * body.
     */
    @POST("/shared-cases/share-case")
    Call<PostedSharedCase> postEditSharedCase(@Body EditSharedCaseRequest request);

    //Notifications
    @GET("/user/user-notifications")
    Call<NotificationsResponse> getUserNotifications();

    /**
     * notification_id is an int query parameter, so it is always present.
     */
    @GET("/user/notification")
    Call<Notification> getNotification(@Query("notification_id") int notification_id);

    @HTTP(hasBody = true, method = "DELETE", path = "/user/notifications")
    Call<ResponseBody> deleteNotifications(@Body DeleteNotificationsRequest notification);

    @FormUrlEncoded
    @HTTP(hasBody = true, method = "DELETE", path = "/user/notifications")
    Call<ResponseBody> deleteNotification(@Field("notification_id") int notification_id);

    //unviewed cases Patient Intake
    @GET("user/number-of-unviewed-cases")
    Call<ArrayList<UnViewedCasesResponse> > getUnviewedPatientIntakeCounter();

    /**
     * A POST to the same path the two DELETEs use; only the HTTP method separates marking as read
     * from deletion.
     */
    @POST("/user/notifications")
    Call<NotificationsResponse> markNotificationAsRead(@Body MarkNotificationReadRequest requestBody);

    //Pusher
    @GET("/user/pusher-messages")
    Call<List<PusherMessage>> getPusherMessages(@Query("from_id") String lastMessageTimestamp);


    //Patient Intake
    @FormUrlEncoded
    @POST("/user/cases")
    Call<Case> postNewCaseRequest(@Field("source") String source, @Field("date_of_visit") String dateOfVisit);


    //Password, registration, logout, settings and push token
    @FormUrlEncoded
    @POST("/user/change-password")
    Call<ResponseBody> changePassword(@Field("oldPassword") String oldPassword, @Field("newPassword") String newPassword);

    /**
     * postRegisterUser and postRegisterUserWithOAuth send the same RegisterRequest JSON body. The
     * OAuth variant adds isOAuth=true to the fixed query string.
     */
    @POST("/register?mobile=true")
    Call<User> postRegisterUser(@Body RegisterRequest requestBody);

    @POST("/register?mobile=true&isOAuth=true")
    Call<User> postRegisterUserWithOAuth(@Body RegisterRequest requestBody);

    /**
     * Logout is a plain GET with no parameters.
     */
    @GET("/access/logout")
    Call<ResponseBody> logoutUser();

    @POST("/user/data")
    Call<ResponseBody> postSettingsUpdate(@Body UpdateUserRequest request);

    /**
     * Sends the same two fields that loginUser includes at login, so the push token can be updated
     * separately.
     */
    @FormUrlEncoded
    @POST("/access/push-token")
    Call<ResponseBody> sendPushNotificationsData(@Field("push_notifications_token") String pushNotificationsToken,
                                                   @Field("service") String service);

    //    Doximity
    @GET("/doximity-login?mobile=true")
    Call<LoginWithOAuthResponse> validateDoximityOAuth(@Query("code") String code, @Query("ip") String ip,
                                                       @Query("screenHeight") String screenHeight, @Query("screenWidth") String screenWidth,
                                                       @Query("userAgent") String userAgent, @Query("device") String device,
                                                       @Query("push_notifications_token") String pushNotificationsToken, @Query("service") String service);

    //    Google SignIn
    @POST("/google-mobile-login")
    Call<LoginWithOAuthResponse> validateGoogleOAuth(@Body GoogleSignInRequest request, @Query("ip") String ip,
                                                     @Query("screenHeight") String screenHeight, @Query("screenWidth") String screenWidth,
                                                     @Query("userAgent") String userAgent, @Query("device") String device,
                                                     @Query("push_notifications_token") String pushNotificationsToken, @Query("service") String service);
}
