/*
 * Tests LessonIndexViewModel over a LessonRepositoryImpl built on the app's API service. Commands
 * are collected from a flow running in the model's own scope. onStartLearning sends nothing before
 * a lesson is loaded. Once loadLesson has reached Success, it sends StartPhoneme for the first
 * phoneme. An unknown lesson ends in an Error state whose message includes 404.
 */
package com.solvilix.biz.phoneme.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import api.ApiServiceProvider;
import kotlin.Unit;
import kotlinx.coroutines.flow.FlowKt;
import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class LessonIndexViewModelTest {

    /**
     * Each test gets a fresh model and repository. ApiFixture.server() is called before the API
     * service is provided.
     */
    private static LessonIndexViewModel viewModel() {
        ApiFixture.server();
        LessonRepository repository = new LessonRepositoryImpl(ApiServiceProvider.provide(RuntimeEnvironment.getApplication()));
        return new LessonIndexViewModel.Factory(repository).create(LessonIndexViewModel.class);
    }

    @Test
    public void loadsTheLessonAndStartsItsFirstPhoneme() {
        LessonIndexViewModel model = viewModel();
        List<LessonEvent> commands = new ArrayList<>();
        FlowKt.launchIn(FlowKt.onEach(model.getCommands(), (event, next) -> {
            commands.add(event);
            return Unit.INSTANCE;
        }), ViewModelKt.getViewModelScope(model));

        // This start comes before any lesson is loaded. Idling the looper gives a command the
        // chance to arrive, and none must.
        model.onStartLearning();
        ShadowLooper.idleMainLooper();
        assertTrue("nothing to start before the lesson is loaded", commands.isEmpty());

        model.loadLesson("l1");
        ApiFixture.waitFor(() -> model.getUiState().getValue() instanceof LessonUiState.Success);
        assertEquals("第 1 课：长音 /iː/ 和短音 /ɪ/",
                ((LessonUiState.Success) model.getUiState().getValue()).getDetail().title);
        // The second start, now with a loaded lesson, must produce exactly one command, for p1.
        model.onStartLearning();
        ApiFixture.waitFor(() -> !commands.isEmpty());
        assertEquals(List.of(new LessonEvent.StartPhoneme("p1")), commands);
    }

    @Test
    public void anUnknownLessonIsAnError() {
        LessonIndexViewModel model = viewModel();
        model.loadLesson("none");
        ApiFixture.waitFor(() -> model.getUiState().getValue() instanceof LessonUiState.Error);
        assertTrue(((LessonUiState.Error) model.getUiState().getValue()).getMessage().contains("404"));
    }
}
