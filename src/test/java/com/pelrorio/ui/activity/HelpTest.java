/*
 * Robolectric tests of the help pages. From MainActivity's fourth pager page, the questions entry
 * starts QuestionsActivity, whose WebView loads a question page. WebPages then feeds that WebView
 * load errors and finish events to check the failure panel and retry. A second test checks that
 * ProblemsActivity shows one row per R.array.questions entry and that its back control finishes
 * it.
 */
package com.pelrorio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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
import testing.WebPages;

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
        // Runs the page change on the main looper so the fourth page's views exist before
        // vg_function_question is clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.vg_function_question).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(QuestionsActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the captured intent so the activity gets exactly the extras MainActivity
        // sent.
        QuestionsActivity questions = Robolectric.buildActivity(QuestionsActivity.class, intent).setup().get();
        assertEquals(questions.getString(R.string.user_qa), ((TextView) questions.findViewById(R.id.tv_left_title)).getText().toString());
        WebView web = questions.findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        // Only the path is checked, since the host and port come from the running backend.
        assertTrue(url.contains("/web/question/"));

        // a picture of the page that fails is no failed page; the page failing keeps the retry
        // button once the WebView reports it finished, and retry shows the page again
        View failed = questions.findViewById(R.id.ll_load_failed_container);
        WebPages.fail(web, url + "logo.png", false);
        assertEquals(View.GONE, failed.getVisibility());
        WebPages.fail(web, url, true);
        WebPages.finish(web, url);
        assertEquals(View.VISIBLE, failed.getVisibility());
        questions.findViewById(R.id.btn_retry).performClick();
        // After retry the page must finish loading again before the WebView is visible.
        WebPages.finish(web, url);
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void problemsListsEveryQuestion() {
        ProblemsActivity problems = Robolectric.buildActivity(ProblemsActivity.class).setup().get();
        RecyclerView list = problems.findViewById(R.id.rv_question);
        // One list row for each string in R.array.questions, so adding a question to the array
        // changes the expected count.
        assertEquals(problems.getResources().getStringArray(R.array.questions).length, list.getAdapter().getItemCount());
        problems.findViewById(R.id.title_back).performClick();
        assertTrue(problems.isFinishing());
    }
}
