package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TakeSurveyListDesign1Test {

    @Test
    public void aRequiredQuestionKeepsContinueOffUntilItIsAnsweredThenTheSurveyEarnsItsPoints() throws Exception {
        SignedIn.start();
        java.math.BigDecimal before = SignedIn.points();
        MyMessageActivityDesign1 messages = (MyMessageActivityDesign1) AppDriver.launch(
                new Intent(AppDriver.app(), MyMessageActivityDesign1.class));
        MyMessageActivityDesign1Test.row(messages, "Tell us about your visit").performClick();
        SurveyHomeDesign1 home = SignedIn.next(SurveyHomeDesign1.class);
        home.findViewById(R.id.btnTakesurvey).performClick();
        TakeSurveyListDesign1 survey = SignedIn.next(TakeSurveyListDesign1.class);
        SignedIn.settle(survey);
        android.view.View next = survey.findViewById(R.id.surveyContinueButton);
        // The rating question allows N/A, so Continue is on; the next one must be answered.
        assertTrue(next.isEnabled());
        next.performClick();
        SignedIn.settle(survey);
        assertFalse(next.isEnabled());

        android.view.View coffee = null;
        for (android.view.View v : survey.getWindow().getDecorView().getTouchables()) {
            if (v.getId() == R.id.singleChoiceRadio && v.isShown()) {
                coffee = v;
                break;
            }
        }
        coffee.performClick();
        SignedIn.settle(survey);
        assertTrue(next.isEnabled());

        // The message list also offers the survey by itself (the guest just opted in): that
        // second survey screen is left unopened.
        assertEquals(SurveyHomeDesign1.class.getName(), SignedIn.nextIntent().getComponent().getClassName());
        // The last two questions may be left unanswered; the last page submits.
        next.performClick();
        SignedIn.settle(survey);
        next.performClick();
        SignedIn.settle(survey);
        assertEquals(survey.getString(R.string.submit_button), ((android.widget.Button) next).getText().toString());
        next.performClick();
        SignedIn.next(ReferFriendSuccessScreen.class);
        assertEquals(before.add(new java.math.BigDecimal("50")), SignedIn.points());
    }
}
