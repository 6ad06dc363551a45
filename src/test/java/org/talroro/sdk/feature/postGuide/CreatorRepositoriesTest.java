/*
 * Checks the creator-side repositories for tours, categories and audio against the local server.
 * signIn runs before each test: it sends an anonymous key sign-in with the organisation JWT, puts
 * the returned access token on the shared ApiClient and clears the authorization. All later calls
 * are therefore made with the user token only. One Listener class implements all three response
 * interfaces and records a value or an error; awaitReply waits for either, and each test casts
 * value to the type its repository delivers.
 */
package org.talroro.sdk.feature.postGuide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import GarroNia.OPEN_BRACE.ApiClient;
import GarroNia.OPEN_BRACE.CategoryDataResponseInterface;
import GarroNia.OPEN_BRACE.GuideAudioResponseInterface;
import GarroNia.OPEN_BRACE.GuideDataResponseInterface;

import org.junit.Before;
import org.junit.Test;
import org.talroro.sdk.StandInTest;
import org.talroro.sdk.feature.postCategory.CategoryDataRepository;
import org.talroro.sdk.feature.postCategory.CategoryEditRepository;
import org.talroro.sdk.restapi.model.AudioFileApiResponse;
import org.talroro.sdk.restapi.model.CategoryPostApiResponse;
import org.talroro.sdk.restapi.model.CategoryPostBody;
import org.talroro.sdk.restapi.model.EditCategoryBody;
import org.talroro.sdk.restapi.model.LogInBody;
import org.talroro.sdk.restapi.model.LogInResponse;
import org.talroro.sdk.restapi.model.TourEditBody;
import org.talroro.sdk.restapi.model.TourPostBody;
import org.talroro.sdk.restapi.model.TourPostTour;

import java.util.concurrent.atomic.AtomicReference;

public class CreatorRepositoriesTest extends StandInTest {

    /** Collects what a repository hands its listener. */
    private static class Listener implements GuideDataResponseInterface, GuideAudioResponseInterface, CategoryDataResponseInterface {
        /**
         * Both fields start null, so awaitReply cannot return before a reply; a later reply
         * overwrites an earlier one.
         */
        Object value;
        String error;

        @Override public void onSuccess(TourPostTour tour) { value = tour; }
        @Override public void onSuccess(AudioFileApiResponse response) { value = response; }
        @Override public void onSuccess(CategoryPostApiResponse response) { value = response; }
        @Override public void onError(String message) { error = message; }

        Listener awaitReply() {
            await(() -> value != null || error != null);
            return this;
        }
    }

    @Before
    public void signIn() {
        ApiClient client = ApiClient.getInstance(app);
        client.setAuthorization(keyJwt());
        AtomicReference<LogInResponse> reply = new AtomicReference<>();
        // The reply passes through an AtomicReference, so a value set on a callback thread is
        // visible to the polling wait.
        client.loginAnonymously(new LogInBody()).subscribe(reply::set);
        await(() -> reply.get() != null);
        // The access token is set before the authorization is cleared, so the client always has a
        // credential.
        client.setAccessToken(reply.get().data.user.getAccesstoken());
        client.clearAuthorization();
    }

    @Test
    public void aTourIsCreatedThenEdited() {
        TourPostBody post = new TourPostBody();
        post.tour_title = "New guide";
        post.category_id = 1;
        GuideDataRepository create = new GuideDataRepository(app);
        Listener created = new Listener();
        create.bindResponseInterface(created);
        create.postTour(post);
        TourPostTour tour = (TourPostTour) created.awaitReply().value;
        assertEquals("New guide", tour.tour_title);

        TourEditBody edit = new TourEditBody();
        // The edit addresses the tour by the id the server assigned when it was created.
        edit.tour_id = tour.tour_id;
        edit.tour_title = "Renamed guide";
        GuideEditRepository editor = new GuideEditRepository(app);
        Listener edited = new Listener();
        editor.bindResponseInterface(edited);
        editor.editTour(edit);
        assertEquals("Renamed guide", ((TourPostTour) edited.awaitReply().value).tour_title);
    }

    @Test
    public void aCategoryIsCreatedThenEdited() {
        CategoryPostBody post = new CategoryPostBody();
        post.category_title = "Billing";
        CategoryDataRepository create = new CategoryDataRepository(app);
        Listener created = new Listener();
        create.bindResponseInterface(created);
        create.postCategory(post);
        CategoryPostApiResponse reply = (CategoryPostApiResponse) created.awaitReply().value;
        assertEquals("Billing", reply.data.category.getCategory_title());

        EditCategoryBody edit = new EditCategoryBody();
        // The category id comes back as a string while the edit body takes an int; a non-numeric
        // id would throw NumberFormatException here.
        edit.category_id = Integer.parseInt(reply.data.category.getCategory_id());
        edit.category_title = "Invoices";
        CategoryEditRepository editor = new CategoryEditRepository(app);
        Listener edited = new Listener();
        editor.bindResponseInterface(edited);
        editor.editCategory(edit);
        assertEquals("Invoices", ((CategoryPostApiResponse) edited.awaitReply().value).data.category.getCategory_title());
    }

    @Test
    public void audioForATextComesBackAsAServerUrl() {
        GuideAudioRepository repository = new GuideAudioRepository(app);
        Listener listener = new Listener();
        repository.bindResponseInterface(listener);
        repository.requestAudio("Open the menu", "en-US");
        String url = ((AudioFileApiResponse) listener.awaitReply().value).data.audio;
        // The actual URL is the assertion message, so a failure shows where the audio points.
        assertTrue(url, url.startsWith(server.baseUrl() + "/files/"));
    }

    @Test
    public void aReplyWithTheErrorFlagGoesToOnErrorWithItsMessage() {
        GuideDataRepository repository = new GuideDataRepository(app);
        Listener listener = new Listener();
        repository.bindResponseInterface(listener);
        // An empty body has no title, so the server replies with its error flag and message, and
        // the repository routes that to onError.
        repository.postTour(new TourPostBody());
        assertEquals("tour_title is required", listener.awaitReply().error);
    }
}
