/*
 * Shows one four-option choice question taken from its fragment arguments and handles taps on it.
 * initdata reads the arguments and replaces a few HTML entities, then onCreateView fills the
 * views. A tap writes the chosen letter into the shared ExamActivity.list entry at this position,
 * and onResume reads that entry back to redraw an earlier answer. StaticClass.examtype picks the
 * mode: 0 only marks the choice and hides the analysis, while any other value grades it and
 * reports to the host activity's WrongQuestionLinsten through delete or insert.
 */
package com.elvolio.teacherexam;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvolio.adapter.StaticClass;

public class ExamChoiceTestFragment extends Fragment implements View.OnClickListener {
	private View view;					
	private final String TAG = "ExamChoiceTestFragment";
	/**
	 * Zero-based index of this question; it numbers the text shown and indexes ExamActivity.list.
	 */
	private int position;
	private int questionid;
	private int type;//1单选；2多选
	private String question;
	private String questionselect;
	private String questionanswer;
	private String questiondescribe;
	private String mType;
	private SpannableStringBuilder mSpannableStringBuilder;
	/**
	 * Character code of the stored answer's first letter, e.g. "B" gives 66, so it compares
	 * directly with 'A' to 'D' and with the code read back in onResume; only that one character is
	 * kept.
	 */
	private int selectoption ;
	/**
	 * Whether the expandable analysis panel is open; analysis_bt flips it.
	 */
	private boolean analysisIsVisible = false;
	
	private TextView type_tv;
	private TextView question_tv;
	
	private View option_a_view;
	private ImageView option_a_iv;
	private TextView option_a_tv;
	
	private View option_b_view;
	private ImageView option_b_iv;
	private TextView option_b_tv;
	
	private View option_c_view;
	private ImageView option_c_iv;
	private TextView option_c_tv;
	
	private View option_d_view;
	private ImageView option_d_iv;
	private TextView option_d_tv;
	
	private View analysis_content;
	private TextView analysis_bt;
	private ImageView arrow_iv;
	private View analysis_view;
	private TextView answer_tv;
	private TextView analysis_tv;
    /**
     * Set in onAttach from the host activity and used to add this question to, or remove it from,
     * the wrong-question store.
     */
    WrongQuestionLinsten wrongQuestionLinsten;
    
	@Override
	public void onAttach(Activity activity) {
        // The host activity must implement WrongQuestionLinsten; a failed cast is rethrown as
        // ClassCastException naming the activity, before super.onAttach runs.
        try  
        {  
        	wrongQuestionLinsten=(WrongQuestionLinsten)activity;  
        }  
        catch (Exception e)  
        {  
            throw  new ClassCastException(activity.toString()+" must implement WrongQuestionLinsten");  
        }  
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		// initView must run before any view is filled, and initdata before the type switch and the
		// text setup that read its fields.
		view = inflater.inflate(R.layout.exam_choicetest, container, false);
		initView();
		initdata();
		// Type 1 is labelled single choice and type 2 multiple choice; any other value leaves
		// mType as it was.
		switch (type) {
		case 1: mType = "[单项选择题]"; break;
		case 2: mType = "[多项选择题]"; break;
		default: break;
		}
		type_tv.setText(mType);
		// position + 1 is evaluated as integer addition before string joining, so position 0 shows
		// as "1:" followed by the question.
		question_tv.setText(position + 1 + ":" + question);
		
		// The options arrive as one string separated by '#'; fewer than four parts makes the
		// indexing below throw ArrayIndexOutOfBoundsException.
		String[] temp = questionselect.split("#");
		option_a_tv.setText(temp[0]);
		option_b_tv.setText(temp[1]);
		option_c_tv.setText(temp[2]);
		option_d_tv.setText(temp[3]);

		// Read before the label is prepended below, since after that charAt(0) would be the
		// label's first character.
		selectoption = questionanswer.charAt(0);

		questionanswer = "【答案】：" + questionanswer;
		mSpannableStringBuilder = new SpannableStringBuilder(questionanswer);
		// Indices 0 to 5 cover exactly the five-character label 【答案】：, so only the label is drawn
		// in purple3 and the text after it keeps its normal colour.
		mSpannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.purple3)), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		answer_tv.setText(mSpannableStringBuilder);
		questiondescribe = "【解析】：" + questiondescribe;
		mSpannableStringBuilder = new SpannableStringBuilder(questiondescribe);
		mSpannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.purple3)), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		analysis_tv.setText(mSpannableStringBuilder);
		
		return view;
	}
	
	/**
	 * The arguments must be present with all four strings non-null, since each is used without a
	 * check. The same seven entity replacements are applied to every string; replaceAll treats
	 * each pattern as a regex, but none contains a metacharacter, so each is matched literally.
	 */
	private void initdata(){
		Bundle bundle = getArguments();		
		position = bundle.getInt("position");
		type = bundle.getInt("type");
		questionid = bundle.getInt("questionid");
		question = bundle.getString("question");
		questionselect = bundle.getString("questionselect");
		questionanswer = bundle.getString("questionanswer");
		questiondescribe = bundle.getString("questiondescribe");
		
		question = question.replaceAll("&nbsp;", " ");
		question = question.replaceAll("&ldquo;", "\"");
		question = question.replaceAll("&rdquo;", "\"");
		question = question.replaceAll("&middot;", ".");
		question = question.replaceAll("&hellip;", "...");
		question = question.replaceAll("&mdash;", "-");
		question = question.replaceAll("&times;", "x");
		
		questionselect = questionselect.replaceAll("&nbsp;", " ");
		questionselect = questionselect.replaceAll("&ldquo;", "\"");
		questionselect = questionselect.replaceAll("&rdquo;", "\"");
		questionselect = questionselect.replaceAll("&middot;", ".");
		questionselect = questionselect.replaceAll("&hellip;", "...");
		questionselect = questionselect.replaceAll("&mdash;", "-");
		questionselect = questionselect.replaceAll("&times;", "x");
		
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
	}

	@Override
	public void onResume() {
		super.onResume();
		// Mode 0 hides the whole analysis block; every other mode shows its toggle.
		if (StaticClass.examtype == 0) {
			analysis_content.setVisibility(View.GONE);
		} else {
			analysis_content.setVisibility(View.VISIBLE);			
		}
		
		// An id of -1 in the shared list marks an unanswered question; any other id means onClick
		// stored an answer earlier, so its marks are redrawn whenever the page is shown again.
		if(ExamActivity.list.get(position).getId() != -1) {
			int answeroption = ExamActivity.list.get(position).getAnswer().charAt(0);
			if (StaticClass.examtype == 0) {
				// Mode 0 only shows which letter was picked, without grading it.
				answerOption(answeroption);
			} else {
				if(answeroption == selectoption) {
					answerCorrect(answeroption);
				} else {
					answerWrong(answeroption);
					// A wrong stored answer is drawn in the wrong style with the correct option
					// highlighted; otherCorrect also calls insert for this question again.
					otherCorrect(selectoption);
				}
			}
			// Redrawn answers are locked as well, so the options accept no tap once the list entry
			// holds an answer.
			forbidClick();
		}
	}

	private void initView(){
		type_tv = (TextView)view.findViewById(R.id.type_tv);
		question_tv = (TextView)view.findViewById(R.id.question_tv);
		option_a_view = view.findViewById(R.id.option_a_view);
		option_a_iv = (ImageView)view.findViewById(R.id.option_a_iv);
		option_a_tv = (TextView)view.findViewById(R.id.option_a_tv);
		option_a_view.setOnClickListener(this);
		option_b_view = view.findViewById(R.id.option_b_view);
		option_b_iv = (ImageView)view.findViewById(R.id.option_b_iv);
		option_b_tv = (TextView)view.findViewById(R.id.option_b_tv);
		option_b_view.setOnClickListener(this);
		option_c_view = view.findViewById(R.id.option_c_view);
		option_c_iv = (ImageView)view.findViewById(R.id.option_c_iv);
		option_c_tv = (TextView)view.findViewById(R.id.option_c_tv);
		option_c_view.setOnClickListener(this);
		option_d_view = view.findViewById(R.id.option_d_view);
		option_d_iv = (ImageView)view.findViewById(R.id.option_d_iv);
		option_d_tv = (TextView)view.findViewById(R.id.option_d_tv);
		option_d_view.setOnClickListener(this);
		
		analysis_content = view.findViewById(R.id.analysis_content);
		analysis_bt = (TextView)view.findViewById(R.id.analysis_bt);
		analysis_bt.setOnClickListener(this);
		arrow_iv = (ImageView)view.findViewById(R.id.arrow_iv);
		analysis_view = view.findViewById(R.id.analysis_view);
		answer_tv = (TextView)view.findViewById(R.id.answer_tv);
		analysis_tv = (TextView)view.findViewById(R.id.analysis_tv);
	}

	/**
	 * Each option branch first stores questionid and the letter in ExamActivity.list so onResume
	 * can restore them, then either shows a plain selection in mode 0 or grades against
	 * selectoption. A correct pick calls delete(questionid) on the listener; a wrong one is drawn
	 * in the wrong style and otherCorrect highlights the right letter and calls insert.
	 * forbidClick then blocks further taps.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.option_a_view:
			ExamActivity.list.get(position).setId(questionid);
			ExamActivity.list.get(position).setAnswer("A");
			if (StaticClass.examtype == 0) {
				option_a_iv.setBackgroundResource(R.mipmap.option_a_select_img);
				option_a_tv.setTextColor(getResources().getColor(R.color.option_select_color));		
			} else {
				if(selectoption == 'A') {//正确
					option_a_iv.setBackgroundResource(R.mipmap.corrent_img);
					option_a_tv.setTextColor(getResources().getColor(R.color.correct_option_color));
        			wrongQuestionLinsten.delete(questionid);
				} else {//错误
					option_a_iv.setBackgroundResource(R.mipmap.wrong_img);
					option_a_tv.setTextColor(getResources().getColor(R.color.wrong_option_color));
					otherCorrect(selectoption);
				}
			}
			forbidClick();
			break;
		case R.id.option_b_view:
			ExamActivity.list.get(position).setId(questionid);
			ExamActivity.list.get(position).setAnswer("B");
			if (StaticClass.examtype == 0) {
				option_b_iv.setBackgroundResource(R.mipmap.option_b_select_img);
				option_b_tv.setTextColor(getResources().getColor(R.color.option_select_color));
			} else {
				if(selectoption == 'B') {
					option_b_iv.setBackgroundResource(R.mipmap.corrent_img);
					option_b_tv.setTextColor(getResources().getColor(R.color.correct_option_color));
        			wrongQuestionLinsten.delete(questionid);
				} else {
					option_b_iv.setBackgroundResource(R.mipmap.wrong_img);

					option_b_tv.setTextColor(getResources().getColor(R.color.wrong_option_color));
					otherCorrect(selectoption);
				}
			}
			forbidClick();
			break;
		case R.id.option_c_view:
			ExamActivity.list.get(position).setId(questionid);
			ExamActivity.list.get(position).setAnswer("C");
			if (StaticClass.examtype == 0) {
				option_c_iv.setBackgroundResource(R.mipmap.option_c_select_img);
				option_c_tv.setTextColor(getResources().getColor(R.color.option_select_color));
			} else {
				if(selectoption == 'C') {
					option_c_iv.setBackgroundResource(R.mipmap.corrent_img);
					option_c_tv.setTextColor(getResources().getColor(R.color.correct_option_color));
        			wrongQuestionLinsten.delete(questionid);
				} else {
					option_c_iv.setBackgroundResource(R.mipmap.wrong_img);
					option_c_tv.setTextColor(getResources().getColor(R.color.wrong_option_color));
					otherCorrect(selectoption);
				}
			}
			forbidClick();
			break;
		case R.id.option_d_view:
			ExamActivity.list.get(position).setId(questionid);
			ExamActivity.list.get(position).setAnswer("D");
			if (StaticClass.examtype == 0) {
				option_d_iv.setBackgroundResource(R.mipmap.option_d_select_img);
				option_d_tv.setTextColor(getResources().getColor(R.color.option_select_color));
			} else {
				if(selectoption == 'D') {
					option_d_iv.setBackgroundResource(R.mipmap.corrent_img);
					option_d_tv.setTextColor(getResources().getColor(R.color.correct_option_color));
        			wrongQuestionLinsten.delete(questionid);
				} else {
					option_d_iv.setBackgroundResource(R.mipmap.wrong_img);
					option_d_tv.setTextColor(getResources().getColor(R.color.wrong_option_color));
					otherCorrect(selectoption);
				}
			}
			forbidClick();
			break;
		// Toggles only the inner analysis view and its arrow; analysis_content keeps the
		// visibility onResume gave it.
		case R.id.analysis_bt:
			if(analysisIsVisible){
				arrow_iv.setBackgroundResource(R.mipmap.arrow_down);		
				analysis_view.setVisibility(View.GONE);
				analysisIsVisible = false;							
			}else{
				arrow_iv.setBackgroundResource(R.mipmap.arrow_up);				
				analysis_view.setVisibility(View.VISIBLE);
				analysisIsVisible = true;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Draws the given letter in the plain selected style; a code other than 'A' to 'D' changes
	 * nothing.
	 */
	private void answerOption(int answer) {
		switch (answer) {
		case 'A':
			option_a_iv.setBackgroundResource(R.mipmap.option_a_select_img);
			option_a_tv.setTextColor(getResources().getColor(R.color.option_select_color));
			break;
		case 'B':
			option_b_iv.setBackgroundResource(R.mipmap.option_b_select_img);
			option_b_tv.setTextColor(getResources().getColor(R.color.option_select_color));
			break;
		case 'C':
			option_c_iv.setBackgroundResource(R.mipmap.option_c_select_img);
			option_c_tv.setTextColor(getResources().getColor(R.color.option_select_color));
			break;
		case 'D':
			option_d_iv.setBackgroundResource(R.mipmap.option_d_select_img);
			option_d_tv.setTextColor(getResources().getColor(R.color.option_select_color));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Draws the given letter with the correct icon and colour; used when the stored answer equals
	 * selectoption.
	 */
	private void answerCorrect(int answer) {
		switch (answer) {
		case 'A':
			option_a_iv.setBackgroundResource(R.mipmap.corrent_img);
			option_a_tv.setTextColor(getResources().getColor(R.color.correct_option_color));
			break;
		case 'B':
			option_b_iv.setBackgroundResource(R.mipmap.corrent_img);
			option_b_tv.setTextColor(getResources().getColor(R.color.correct_option_color));
			break;
		case 'C':
			option_c_iv.setBackgroundResource(R.mipmap.corrent_img);
			option_c_tv.setTextColor(getResources().getColor(R.color.correct_option_color));
			break;
		case 'D':
			option_d_iv.setBackgroundResource(R.mipmap.corrent_img);
			option_d_tv.setTextColor(getResources().getColor(R.color.correct_option_color));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Draws the given letter with the wrong icon and colour; used for a stored answer that differs
	 * from selectoption.
	 */
	private void answerWrong(int answer) {
		switch (answer) {
		case 'A':
			option_a_iv.setBackgroundResource(R.mipmap.wrong_img);
			option_a_tv.setTextColor(getResources().getColor(R.color.wrong_option_color));
			break;
		case 'B':
			option_b_iv.setBackgroundResource(R.mipmap.wrong_img);
			option_b_tv.setTextColor(getResources().getColor(R.color.wrong_option_color));
			break;
		case 'C':
			option_c_iv.setBackgroundResource(R.mipmap.wrong_img);
			option_c_tv.setTextColor(getResources().getColor(R.color.wrong_option_color));
			break;
		case 'D':
			option_d_iv.setBackgroundResource(R.mipmap.wrong_img);
			option_d_tv.setTextColor(getResources().getColor(R.color.wrong_option_color));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Draws the right letter in its correct-option style and, for any letter, adds questionid to
	 * the wrong-question store through insert; it is only called after a wrong answer.
	 */
	private void otherCorrect(int answer) {
		switch (answer) {
		case 'A':
			option_a_iv.setBackgroundResource(R.mipmap.option_a_correct_img);
			option_a_tv.setTextColor(getResources().getColor(R.color.correct_option_color));
			break;
		case 'B':
			option_b_iv.setBackgroundResource(R.mipmap.option_b_correct_img);
			option_b_tv.setTextColor(getResources().getColor(R.color.correct_option_color));
			break;
		case 'C':
			option_c_iv.setBackgroundResource(R.mipmap.option_c_correct_img);			
			option_c_tv.setTextColor(getResources().getColor(R.color.correct_option_color));
			break;
		case 'D':
			option_d_iv.setBackgroundResource(R.mipmap.option_d_correct_img);
			option_d_tv.setTextColor(getResources().getColor(R.color.correct_option_color));
			break;
		default:
			break;
		}
		
		wrongQuestionLinsten.insert(questionid);
	}
	
	/**
	 * Disables all four option rows so the recorded answer cannot be changed; analysis_bt stays
	 * clickable.
	 */
	private void forbidClick(){
		option_a_view.setClickable(false);
		option_b_view.setClickable(false);
		option_c_view.setClickable(false);
		option_d_view.setClickable(false);
	}
}
