package com.solvilix.biz.phoneme.data.model;

import java.util.List;

/**
 * One phoneme lesson, as GET /phoneme/lessons/{lesson_id} answers it.
 */
public class LessonDetail {
    public String id;
    public String title;
    public List<Phoneme> phonemes;
}
