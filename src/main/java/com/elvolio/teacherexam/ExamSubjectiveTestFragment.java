/*
 * Shows one subjective exam question in two tabs and lets the grader store a score for it.
 * onCreateView inflates the layout, binds views through initView, reads the question fields from
 * the fragment arguments, replaces a fixed set of HTML entities in each, and fills the labels,
 * answer and analysis text before opening tab 0. Clicks go through onClick, which switches tabs
 * with setTabSelection, toggles the analysis panel, or validates the grade and writes it into the
 * entry at this fragment's position in the shared ExamActivity.list. Both that list and
 * StaticClass.examtype are static and shared, so the position index has to address a real list
 * entry.
 */
package com.elvolio.teacherexam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvolio.adapter.StaticClass;

import java.util.regex.Pattern;

public class ExamSubjectiveTestFragment extends Fragment implements View.OnClickListener{
    private final String TAG = "ExamSubjectiveTestFragment";

    /**
     * Used once for the answer text and once for the analysis text; each gets its own builder
     * instance in onCreateView.
     */
    private SpannableStringBuilder mSpannableStringBuilder;
    private String mType;
    private String material;
    private String question;
    private String questionanswer;
    private String questiondescribe;
    /**
     * Question kind read from the arguments; 3, 4 and 5 select a label, and any other value leaves
     * mType null.
     */
    private int type;
    /**
     * Zero-based index of this question, used both for the displayed number and to address
     * ExamActivity.list.
     */
    private int position;
    /**
     * Tracks the analysis toggle; it starts false, so the first tap shows the panel with the up
     * arrow.
     */
    private boolean analysisIsVisible = false;
    /**
     * Copied into the list entry's id when a score is submitted.
     */
    private int questionid;

    private View view;
    private View tab0;
    private View tab1;
    private TextView tab0_tv;
    private TextView tab1_tv;
    private View tab0_line;
    private View tab1_line;

    private TextView type_tv;

    private ScrollView tab0_content;
    private ScrollView tab1_content;

    private TextView material_tv;
    private TextView question_tv;
    private TextView analysis_bt;
    private TextView answer_tv;
    private TextView analysis_tv;
    private View grade_view;
    private EditText grade_et;
    private Button submit_bt;
    private ImageView arrow_iv;
    private View analysis_view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.exam_subjectivetest,container,false);

        initView();

        // The grade field and submit button are shown only when the shared examtype is 0;
        // otherwise that panel is hidden, but the rest of the view is filled the same way.
        if (StaticClass.examtype == 0){
            grade_view.setVisibility(View.VISIBLE);
        }else {
            grade_view.setVisibility(View.GONE);
        }

        // All four strings must be present in the arguments, since replaceAll is called on each
        // one without a null check; the keys do not match the field names, for example "question"
        // holds the material and "questionselect" holds the question text.
        final Bundle bundle = getArguments();
        position = bundle.getInt("position");
        type = bundle.getInt("type");
        questionid = bundle.getInt("questionid");
        material = bundle.getString("question");
        question = bundle.getString("questionselect");
        questionanswer = bundle.getString("questionanswer");
        questiondescribe = bundle.getString("questiondescribe");

        // The same seven entity replacements are applied to each string in turn; entities outside
        // this set stay as raw text.
        material = material.replaceAll("&nbsp;", " ");
        material = material.replaceAll("&ldquo;", "\"");
        material = material.replaceAll("&rdquo;", "\"");
        material = material.replaceAll("&middot;", ".");
        material = material.replaceAll("&hellip;", "...");
        material = material.replaceAll("&mdash;", "-");
        material = material.replaceAll("&times;", "x");

        question = question.replaceAll("&nbsp;", " ");
        question = question.replaceAll("&ldquo;", "\"");
        question = question.replaceAll("&rdquo;", "\"");
        question = question.replaceAll("&middot;", ".");
        question = question.replaceAll("&hellip;", "...");
        question = question.replaceAll("&mdash;", "-");
        question = question.replaceAll("&times;", "x");

        questionanswer = questionanswer.replaceAll("&nbsp;", " ");
        questionanswer = questionanswer.replaceAll("&ldquo;", "\"");
        questionanswer = questionanswer.replaceAll("&rdquo;", "\"");
        questionanswer = questionanswer.replaceAll("&middot;", ".");
        questionanswer = questionanswer.replaceAll("&hellip;", "...");
        questionanswer = questionanswer.replaceAll("&mdash;", "-");
        questionanswer = questionanswer.replaceAll("&times;", "x");

        questiondescribe = questiondescribe.replaceAll("&nbsp;", " ");
        questiondescribe = questiondescribe.replaceAll("&ldquo;", "\"");
        questiondescribe = questiondescribe.replaceAll("&rdquo;", "\"");
        questiondescribe = questiondescribe.replaceAll("&middot;", ".");
        questiondescribe = questiondescribe.replaceAll("&hellip;", "...");
        questiondescribe = questiondescribe.replaceAll("&mdash;", "-");
        questiondescribe = questiondescribe.replaceAll("&times;", "x");




        // Maps the type code to a bracketed label; for example 4 yields the short-answer label,
        // while an unlisted code leaves mType null.
        switch (type){
            case 3:
                mType = "[辨析题]";
                break;
            case 4:
                mType = "[简答题]";
                break;
            case 5:
                mType = "[材料分析题]";
                break;
        }
        type_tv.setText(mType);
        material_tv.setText(material);
        // position + 1 is evaluated as an int before the string join, so position 0 shows as "1:"
        // followed by the question.
        question_tv.setText(position + 1 + ":" + question);

        // An id other than -1 means the entry already holds a score, for example one saved by
        // submit, so that score is put back into the field when the view is rebuilt.
        if (ExamActivity.list.get(position).getId() != -1){
            grade_et.setText(ExamActivity.list.get(position).getScore());
        }

        // The prefix is five characters long, so the span from 0 to 5 colors only the label and
        // leaves the answer text in the default color.
        questionanswer = "【答案】：" + questionanswer;
        mSpannableStringBuilder = new SpannableStringBuilder(questionanswer);
        mSpannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.purple3)), 0, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        answer_tv.setText(mSpannableStringBuilder);
        questiondescribe = "【解析】：" + questiondescribe;
        mSpannableStringBuilder = new SpannableStringBuilder(questiondescribe);
        mSpannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.purple3)), 0, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        analysis_tv.setText(mSpannableStringBuilder);

        // Tab 0 is shown first on every creation; tab 1 only appears after a click.
        setTabSelection(0);
        return view;
    }

    /**
     * Must run right after inflation and before any field is used, since every view reference
     * comes from the inflated root; it also registers this fragment as the click listener for both
     * tabs, the analysis toggle and submit.
     */
    private void initView() {
        tab0 = view.findViewById(R.id.tab0);
        tab0_tv = (TextView) view.findViewById(R.id.tab0_tv);
        tab0_line = view.findViewById(R.id.tab0_line);

        tab1 = view.findViewById(R.id.tab1);
        tab1_tv = (TextView) view.findViewById(R.id.tab1_tv);
        tab1_line = view.findViewById(R.id.tab1_line);

        type_tv = (TextView) view.findViewById(R.id.type_tv);

        tab0.setOnClickListener(this);
        tab1.setOnClickListener(this);

        tab0_content = (ScrollView) view.findViewById(R.id.tab0_content);
        tab1_content = (ScrollView) view.findViewById(R.id.tab1_content);


        question_tv = (TextView) view.findViewById(R.id.question_tv);
        analysis_bt = (TextView) view.findViewById(R.id.analysis_bt);
        analysis_bt.setOnClickListener(this);

        arrow_iv = (ImageView) view.findViewById(R.id.arrow_iv);
        analysis_view = view.findViewById(R.id.analysis_view);

        answer_tv = (TextView) view.findViewById(R.id.answer_tv);
        analysis_tv = (TextView) view.findViewById(R.id.analysis_tv);

        material_tv = (TextView) view.findViewById(R.id.material_tv);

        grade_view = view.findViewById(R.id.grade_view);
        grade_et = (EditText) view.findViewById(R.id.grade_et);
        submit_bt = (Button) view.findViewById(R.id.submit_bt);
        submit_bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tab0:
                setTabSelection(0);
                break;
            case R.id.tab1:
                setTabSelection(1);
                break;
            case R.id.submit_bt:
                // Empty input skips all checks and saves a score of 0.
                int score = 0;
                String mScore = grade_et.getText().toString().trim();
                if (!TextUtils.isEmpty(mScore)){
                    // The pattern accepts only digits, so a sign, a decimal point or inner spaces
                    // are rejected with a toast and the field is cleared.
                    Pattern pattern = Pattern.compile("[0-9]*");
                    boolean isNum = pattern.matcher(mScore).matches();
                    if(isNum){
                        try {
                            // A digit string too long for an int throws here and is mapped to
                            // Integer.MAX_VALUE, which then fails the upper bound check like any
                            // score above 20.
                            score = Integer.parseInt(mScore);
                        } catch (NumberFormatException e) {
                            score = Integer.MAX_VALUE;
                        }
                        // Valid scores run from 0 to 20 inclusive; a too-high value is left in the
                        // field for editing, unlike the other rejected inputs.
                        if (score > 20 ){
                            Toast.makeText(getActivity(), "分值过高，请认真评分", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (score < 0){
                            grade_et.setText("");
                            Toast.makeText(getActivity(), "分值不能为负，请认真评分", Toast.LENGTH_LONG).show();
                            return;

                        }
                    }else {
                        grade_et.setText("");
                        Toast.makeText(getActivity(), "输入数字，认真评分", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // Setting the id to questionid is what later lets onCreateView restore this score.
                ExamActivity.list.get(position).setId(questionid);
                ExamActivity.list.get(position).setScore(score + "");
                Toast.makeText(getActivity(), "评分成功", Toast.LENGTH_LONG).show();
                break;
            case R.id.analysis_bt:
                // Arrow, panel visibility and flag are flipped together so they stay in step.
                if (analysisIsVisible){
                    arrow_iv.setBackgroundResource(R.mipmap.arrow_down);
                    analysis_view.setVisibility(View.GONE);
                    analysisIsVisible = false;
                }else {
                    arrow_iv.setBackgroundResource(R.mipmap.arrow_up);
                    analysis_view.setVisibility(View.VISIBLE);
                    analysisIsVisible = true;
                }
                break;
        }
    }

    /**
     * Clears both tabs first, so exactly one tab's label, underline and content are visible after
     * an index of 0 or 1; any other index leaves both tabs hidden.
     */
    private void setTabSelection(int index) {
        clearSelection();
        switch (index) {
            case 0:
                tab0_tv.setTextColor(getResources().getColor(R.color.text_color2));
                tab0_line.setVisibility(View.VISIBLE);
                tab0_content.setVisibility(View.VISIBLE);
                break;
            case 1:
                tab1_tv.setTextColor(getResources().getColor(R.color.text_color2));
                tab1_line.setVisibility(View.VISIBLE);
                tab1_content.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Resets both tabs to the unselected color and hides their underlines and scroll content.
     */
    private void clearSelection() {
        tab0_tv.setTextColor(getResources().getColor(R.color.text_color3));
        tab0_line.setVisibility(View.GONE);

        tab1_tv.setTextColor(getResources().getColor(R.color.text_color3));
        tab1_line.setVisibility(View.GONE);

        tab0_content.setVisibility(View.GONE);
        tab1_content.setVisibility(View.GONE);
    }
}
