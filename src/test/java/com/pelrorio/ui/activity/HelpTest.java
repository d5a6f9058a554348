package com.pelrorio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braroro.fonttypefacedemo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void meTabOpensTheQuestionsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.vg_function_question).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(QuestionsActivity.class.getName(), intent.getComponent().getClassName());
        QuestionsActivity questions = Robolectric.buildActivity(QuestionsActivity.class, intent).setup().get();
        assertEquals(questions.getString(R.string.user_qa), ((TextView) questions.findViewById(R.id.tv_left_title)).getText().toString());
        assertTrue(shadowOf((WebView) questions.findViewById(R.id.web_view)).getLastLoadedUrl().contains("/web/question/"));
    }

    @Test
    public void problemsListsEveryQuestion() {
        ProblemsActivity problems = Robolectric.buildActivity(ProblemsActivity.class).setup().get();
        RecyclerView list = problems.findViewById(R.id.rv_question);
        assertEquals(problems.getResources().getStringArray(R.array.questions).length, list.getAdapter().getItemCount());
        problems.findViewById(R.id.title_back).performClick();
        assertTrue(problems.isFinishing());
    }
}
