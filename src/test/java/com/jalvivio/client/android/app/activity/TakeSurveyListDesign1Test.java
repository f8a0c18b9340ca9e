package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.orderahead.activity.HomeActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TakeSurveyListDesign1Test {

    /** The shown choice button beside this choice's words. */
    private static android.view.View choice(TakeSurveyListDesign1 survey, int id, String words) {
        for (android.view.View v : survey.getWindow().getDecorView().getTouchables()) {
            if (v.getId() == id && v.isShown() && ((android.widget.TextView) ((android.view.View) v.getParent())
                    .findViewById(R.id.tvChoice)).getText().toString().equals(words)) {
                return v;
            }
        }
        throw new AssertionError("no choice " + words + " in " + AppDriver.texts(survey));
    }

    /** The visit survey, opened from the member's messages as a person does. */
    private static TakeSurveyListDesign1 openSurvey() throws Exception {
        MyMessageActivityDesign1 messages = (MyMessageActivityDesign1) HomeActivityTest.open("Messages");
        AppDriver.tap(MyMessageActivityDesign1Test.row(messages, "Tell us about your visit"));
        SurveyHomeDesign1 home = SignedIn.next(SurveyHomeDesign1.class);
        AppDriver.tap(home.findViewById(R.id.btnTakesurvey));
        TakeSurveyListDesign1 survey = SignedIn.next(TakeSurveyListDesign1.class);
        SignedIn.settle(survey);
        return survey;
    }

    @Test
    public void aRequiredQuestionKeepsContinueOffUntilItIsAnsweredThenTheSurveyEarnsItsPoints() throws Exception {
        SignedIn.start();
        java.math.BigDecimal before = SignedIn.points();
        TakeSurveyListDesign1 survey = openSurvey();
        android.view.View next = survey.findViewById(R.id.surveyContinueButton);
        // The rating question allows N/A, so Continue is on; the next one must be answered.
        assertTrue(next.isEnabled());
        AppDriver.tap(next);
        SignedIn.settle(survey);
        assertFalse(next.isEnabled());

        AppDriver.tap(choice(survey, R.id.singleChoiceRadio, "Coffee"));
        SignedIn.settle(survey);
        assertTrue(next.isEnabled());

        // The message list also offers the survey by itself (the guest just opted in): that
        // second survey screen is left unopened.
        assertEquals(SurveyHomeDesign1.class.getName(), SignedIn.nextIntent().getComponent().getClassName());
        // The multi-choice question takes two of its choices; the last one may be left empty.
        AppDriver.tap(next);
        SignedIn.settle(survey);
        AppDriver.tap(choice(survey, R.id.multiChoiceCheck, "More seats"));
        AppDriver.tap(choice(survey, R.id.multiChoiceCheck, "Music"));
        SignedIn.settle(survey);
        java.util.List<String> ticked = new java.util.ArrayList<>();
        for (com.jalvivio.client.android.api.ChoiceItems item : ((com.jalvivio.client.android.app.fragments.MultiChoiceFragment)
                survey.getCurrentFragment()).getSelectedItem()) {
            ticked.add(item.getValue());
        }
        assertEquals(java.util.Arrays.asList("More seats", "Music"), ticked);
        AppDriver.tap(next);
        SignedIn.settle(survey);
        assertEquals(survey.getString(R.string.submit_button), ((android.widget.Button) next).getText().toString());
        AppDriver.tap(next);
        ReferFriendSuccessScreen done = SignedIn.next(ReferFriendSuccessScreen.class);
        assertEquals(before.add(new java.math.BigDecimal("50")), SignedIn.points());

        // Tapped before its three seconds are up, the thank-you opens the messages once only.
        AppDriver.tap(done.findViewById(R.id.llmainlayout));
        assertEquals(MyMessageActivityDesign1.class.getName(), SignedIn.nextIntent().getComponent().getClassName());
        AppDriver.idleFor(3000);
        assertNull(org.robolectric.Shadows.shadowOf(AppDriver.app()).getNextStartedActivity());
    }

    @Test
    public void aMultiChoiceRowTappedOnAndOffAgainLeavesTheSurveyGoing() throws Exception {
        SignedIn.start();
        TakeSurveyListDesign1 survey = openSurvey();
        android.view.View next = survey.findViewById(R.id.surveyContinueButton);
        AppDriver.tap(next);
        SignedIn.settle(survey);
        AppDriver.tap(choice(survey, R.id.singleChoiceRadio, "Coffee"));
        SignedIn.settle(survey);
        AppDriver.tap(next);
        SignedIn.settle(survey);

        // The row is tapped, not its box: the list's own click handler runs.
        android.view.View music = (android.view.View) choice(survey, R.id.multiChoiceCheck, "Music").getParent().getParent();
        AppDriver.tap(music);
        AppDriver.tap(music);
        SignedIn.settle(survey);
        assertTrue(next.isEnabled());
        AppDriver.tap(next);
        SignedIn.settle(survey);
        assertEquals(survey.getString(R.string.submit_button), ((android.widget.Button) next).getText().toString());
    }
}
