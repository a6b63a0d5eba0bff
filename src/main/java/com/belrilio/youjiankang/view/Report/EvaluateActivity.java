package com.belrilio.youjiankang.view.Report;

/**
 * The consult rating screen as the older Report/ConsultActivity opens it. It takes the same extras
 * (doc_name, doc_skill, doc_portrait) and returns the same result (healthChatId) as the rating
 * screen of the Consult package, so it is that screen.
 */
public class EvaluateActivity extends com.belrilio.youjiankang.view.Consult.EvaluateActivity {
}
