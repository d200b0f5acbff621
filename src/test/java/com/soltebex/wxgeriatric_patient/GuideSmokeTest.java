package com.soltebex.wxgeriatric_patient;

import com.soltebex.wxgeriatric_patient.main.activity.GuideActivity;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;

public class GuideSmokeTest extends AppTestBase {
    @Test
    public void guideOpens() {
        GuideActivity a = launch(GuideActivity.class);
        assertNotNull(a.findViewById(R.id.vp_guide));
    }
}
