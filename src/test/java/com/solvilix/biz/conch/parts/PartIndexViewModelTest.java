/*
 * Tests PartIndexViewModel against a SectionRepository written in Java to the Kotlin suspend
 * signature, which records each section id it is asked for. The intro helper builds a model
 * through its Factory, calls loadIntro, runs the main looper until idle, and reads the state. The
 * cases show which course and index combinations fetch a section at all. They also show that a
 * fetch failure ends as an Error state holding the thrown exception. navigateSendsOneEvent
 * collects the events flow after navigate and expects exactly one Navigate event.
 */
package com.solvilix.biz.conch.parts;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.ViewModelKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowKt;

@RunWith(RobolectricTestRunner.class)
public class PartIndexViewModelTest {
    /**
     * This list is shared by every intro call within a test, so the assertion on it covers all
     * calls made before it.
     */
    private final List<String> fetched = new ArrayList<>();

    /** Sections by id: s1 has intro audio, anything else fails. */
    private final SectionRepository sections = new SectionRepository() {
        @Override
        public Object fetchSection(String sectionId, Continuation<? super Section> completion) {
            fetched.add(sectionId);
            if (!sectionId.equals("s1")) {
                // The exception is thrown straight from the call with an IOException wrapped
                // inside. The model therefore receives an IllegalStateException, which is the
                // class the error case asserts.
                throw new IllegalStateException(new IOException("no section " + sectionId));
            }
            Section section = new Section();
            section.introAudioUrls = List.of("https://media.example/conch/s1.mp3", "https://media.example/conch/s1b.mp3");
            return section;
        }
    };

    private IntroState intro(String courseId, int sectionIndex, List<String> sectionIds) {
        PartIndexViewModel model = new PartIndexViewModel.Factory(courseId, "t1", sectionIndex, sectionIds, sections)
                .create(PartIndexViewModel.class);
        model.loadIntro();
        // Running the main looper's queued tasks lets loadIntro finish before the state is read.
        ShadowLooper.idleMainLooper();
        return model.getState().getValue();
    }

    @Test
    public void loadIntroGivesTheSectionsFirstAudio() {
        // Index 1 of [s0, s1] picks s1, and the first of its two URLs is given. Index 5 in a
        // one-item list and course nbtoz both end Loaded(null) without fetching, since fetched
        // holds s1 only once.
        assertEquals(new IntroState.Loaded("https://media.example/conch/s1.mp3"), intro("c1", 1, List.of("s0", "s1")));
        assertEquals(new IntroState.Loaded(null), intro("c1", 5, List.of("s1")));
        assertEquals(new IntroState.Loaded(null), intro("nbtoz", 0, List.of("s1")));
        assertEquals(List.of("s1"), fetched);
        assertEquals(IllegalStateException.class, ((IntroState.Error) intro("c1", 0, List.of("s9"))).getT().getClass());
    }

    @Test
    public void navigateSendsOneEvent() {
        PartIndexViewModel model = new PartIndexViewModel.Factory("nbtoz", "t1", 2, List.of("a", "b", "c"), sections)
                .create(PartIndexViewModel.class);
        model.navigate();
        List<PartEvent> events = new ArrayList<>();
        // Collection starts only after navigate has already been called. The single expected event
        // shows the event is kept until a collector arrives, and idling the looper lets that
        // collection run.
        FlowKt.launchIn(FlowKt.onEach(model.getEvents(), (event, next) -> {
            events.add(event);
            return Unit.INSTANCE;
        }), ViewModelKt.getViewModelScope(model));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(new PartEvent.Navigate("nbtoz", "t1", 2, true)), events);
    }
}
