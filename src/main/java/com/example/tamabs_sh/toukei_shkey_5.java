/*
 * Android screen for editing a set of search keys: a date range, a ball range, a style, a lane, a
 * lane number, spat, position, feet, an answer mark and a place. The keys live in the shared
 * UserSetting object gl. onCreate fills the spinners from gl's bo, st and bs arrays and then
 * copies the stored keys onto the widgets with gl_To_dis_set. dis_To_gl_set copies the widgets
 * back into gl, followed by saveInstance, in onPause, on a confirmed clear, and before searching
 * or returning. Spinner choices are stored as list positions, so they only line up with the lists
 * that game_ini built from the same settings.
 */
package com.example.tamabs_sh;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class toukei_shkey_5 extends AppCompatActivity
{

	/**
	 * Fetched again in onResume, so the screen reads and writes whatever instance getInstance
	 * returns at that time.
	 */
	private UserSetting gl;
	/**
	 * Stays true until the place spinner's first selection callback, which it swallows so that
	 * setting up the adapter does not overwrite the stored place text.
	 */
	private boolean StartFlg = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.toukei_shkey_5);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		gl = UserSetting.getInstance(getApplicationContext());

		Spinner sr_BasyoSh = findViewById(R.id.sr_BasyoSh);
		// The listener is attached before game_ini sets the adapter, so the selection fired by
		// that setup reaches mListener while StartFlg is still true.
		sr_BasyoSh.setOnItemSelectedListener(mListener);

		StartFlg = true;

		game_ini();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Copies the widgets into gl before saving so edits survive leaving the screen.
		dis_To_gl_set();
		gl.saveInstance(getApplicationContext());

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		gl = UserSetting.getInstance(getApplicationContext());

		// After onCreate this runs gl_To_dis_set a second time, right after game_ini already did.
		gl_To_dis_set();

	}

	// Fills the spinners from the settings and shows the stored search keys
	public void game_ini()
	{
		Spinner sr_BallNoFm = findViewById(R.id.sr_BallNoFm);
		Spinner sr_BallNoTo = findViewById(R.id.sr_BallNoTo);
		Spinner sr_Style = findViewById(R.id.sr_Style);
		Spinner sr_BasyoSh = findViewById(R.id.sr_BasyoSh);

		ArrayAdapter<String> adapter = new ArrayAdapter<>(toukei_shkey_5.this, android.R.layout.simple_spinner_item);

		// Position 0 is a blank entry meaning no filter; the clear button returns each spinner to
		// it.
		adapter.add("");
		for (int ii = 0; ii < gl.bo.length; ii++)
		{
			// Only named entries are listed, and an empty display text falls back to the 1-based
			// index: bo[2] with an empty c_bo_disp shows "3". Skipped entries shift positions, so
			// if bo[0] has no name, bo[1] sits at position 1.
			if (gl.bo[ii].c_bo_name.length() != 0)
			{
				if (gl.bo[ii].c_bo_disp.length() == 0)
				{
					adapter.add(String.valueOf(ii + 1));
				}
				else
				{
					adapter.add(gl.bo[ii].c_bo_disp);
				}
			}
		}
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sr_BallNoFm.setAdapter(adapter);
		// Both ball spinners share one adapter and offer the same list.
		sr_BallNoTo.setAdapter(adapter);

		adapter = new ArrayAdapter<>(toukei_shkey_5.this, android.R.layout.simple_spinner_item);
		adapter.add("");
		for (int ii = 0; ii < gl.st.length; ii++)
		{
			if (gl.st[ii].c_st_name.length() != 0)
			{
				// Style and place entries also need a select_disp value of 0 to be listed.
				if (gl.st[ii].c_st_select_disp == 0)
				{
					if (gl.st[ii].c_st_disp.length() == 0)
					{
						adapter.add(String.valueOf(ii + 1));
					}
					else
					{
						adapter.add(gl.st[ii].c_st_disp);
					}
				}
			}
		}
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sr_Style.setAdapter(adapter);

		adapter = new ArrayAdapter<>(toukei_shkey_5.this, android.R.layout.simple_spinner_item);
		adapter.add("");
		for (int ii = 0; ii < gl.bs.length; ii++)
		{
			if (gl.bs[ii].c_bs_name.length() != 0)
			{
				if (gl.bs[ii].c_bs_select_disp == 0)
				{
					if (gl.bs[ii].c_bs_disp.length() == 0)
					{
						adapter.add(String.valueOf(ii + 1));
					}
					else
					{
						adapter.add(gl.bs[ii].c_bs_disp);
					}
				}
			}
		}
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sr_BasyoSh.setAdapter(adapter);

		// Stored selections are applied only once the adapters exist, so each setSelection has
		// items to pick from.
		gl_To_dis_set();
	}

	public void et_hidukeFm_onClick(View view)
	{
		EditText et_hidukeFm = findViewById(R.id.et_hidukeFm);
		// An empty field is filled with today's date so the picker has a start date; the field
		// keeps this date even if the dialog is cancelled.
		if (et_hidukeFm.length() == 0)
		{
			Date date = new Date();
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy'/'MM'/'dd");
			et_hidukeFm.setText(sdf1.format(date));
		}

		// Start the picker at the date currently shown (yyyy/MM/dd)
		String wkday = et_hidukeFm.getText().toString();
		// Expects yyyy/MM/dd: a field reading year/03/05 opens the picker at month index 2, day 5,
		// because DatePickerDialog counts months from 0. Text not made of three slash-separated
		// numbers makes the index or parseInt throw.
		String[] wkday2 = wkday.split("/", 0);

		int iiyear = Integer.parseInt(wkday2[0]);
		int iimon = Integer.parseInt(wkday2[1]) - 1;
		int iiday = Integer.parseInt(wkday2[2]);

		DatePickerDialog dpDialog = new DatePickerDialog(toukei_shkey_5.this
				, new DatePickerDialog.OnDateSetListener()
		{
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
								  int dayOfMonth)
			{
				EditText et_hidukeFm = findViewById(R.id.et_hidukeFm);
				// Adds 1 back to the month and pads month and day to two digits, so the text keeps
				// the format parsed above.
				et_hidukeFm.setText(
						String.valueOf(year) + "/"
								+ String.format("%1$02d", (monthOfYear + 1))
								+ "/"
								+ String.format("%1$02d", (dayOfMonth)));
			}
		},
				iiyear,
				iimon,
				iiday);
		dpDialog.show();
	}

	/**
	 * Same flow as et_hidukeFm_onClick, for the end date field.
	 */
	public void et_hidukeTo_onClick(View view)
	{
		EditText et_hidukeTo = findViewById(R.id.et_hidukeTo);
		if (et_hidukeTo.length() == 0)
		{
			Date date = new Date();
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy'/'MM'/'dd");
			et_hidukeTo.setText(sdf1.format(date));
		}

		// Start the picker at the date currently shown (yyyy/MM/dd)
		String wkday = et_hidukeTo.getText().toString();
		String[] wkday2 = wkday.split("/", 0);

		int iiyear = Integer.parseInt(wkday2[0]);
		int iimon = Integer.parseInt(wkday2[1]) - 1;
		int iiday = Integer.parseInt(wkday2[2]);

		DatePickerDialog dpDialog = new DatePickerDialog(toukei_shkey_5.this
				, new DatePickerDialog.OnDateSetListener()
		{
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
								  int dayOfMonth)
			{
				EditText et_hidukeTo = findViewById(R.id.et_hidukeTo);
				et_hidukeTo.setText(
						String.valueOf(year) + "/"
								+ String.format("%1$02d", (monthOfYear + 1))
								+ "/"
								+ String.format("%1$02d", (dayOfMonth)));
			}
		},
				iiyear,
				iimon,
				iiday);
		dpDialog.show();
	}

	// Copies the name of the chosen place into the place text field
	private AdapterView.OnItemSelectedListener mListener = new AdapterView.OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{
			Spinner spinner = (Spinner) parent;

			EditText et_s_basyo;

			// Only the place spinner is handled; other spinners using this listener are ignored.
			if (parent.getId() == R.id.sr_BasyoSh)
			{
				et_s_basyo = findViewById(R.id.et_s_basyo);

				// Ignore the selection fired when the spinner is first set up
				if (StartFlg)
				{
					StartFlg = false;
					return;
				}

				if (spinner.getSelectedItem().toString() != "")
				{
					for (int ii = 0; ii < gl.bs.length; ii++)
					{
						// Maps the chosen text back to its bs entry, either by display text or,
						// for entries with no display text, by the 1-based number shown in its
						// place: bs[4] with a name and an empty c_bs_disp shows "5", so choosing
						// "5" copies bs[4].c_bs_name. The first match wins when display texts
						// repeat.
						if (gl.bs[ii].c_bs_disp.equals(spinner.getSelectedItem()) || (gl.bs[ii].c_bs_disp.length() == 0 && gl.bs[ii].c_bs_name.length() != 0 && String.valueOf(ii + 1).equals(spinner.getSelectedItem())))
						{
							et_s_basyo.setText(gl.bs[ii].c_bs_name);
							break;
						}
					}
				}
				else
				{
					// Choosing the blank entry empties the place field.
					et_s_basyo.setText("");
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
		}
	};

	public void bn_key_clear_onClick(View view)
	{
		// Asks for confirmation. Only "はい" resets the keys; "いいえ" leaves them untouched.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(toukei_shkey_5.this);
		alertDialogBuilder.setMessage("検索項目をクリアしますがよろしいでしょうか？");
		alertDialogBuilder.setPositiveButton(
				"はい",
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						EditText et_hidukeFm = findViewById(R.id.et_hidukeFm);
						EditText et_hidukeTo = findViewById(R.id.et_hidukeTo);
						Spinner sr_BallNoFm = findViewById(R.id.sr_BallNoFm);
						Spinner sr_BallNoTo = findViewById(R.id.sr_BallNoTo);
						Spinner sr_Style = findViewById(R.id.sr_Style);
						RadioButton ro_s_LaneAll = findViewById(R.id.ro_s_LaneAll);
						TextView et_s_lane_no = findViewById(R.id.et_s_lane_no);
						EditText et_s_spat = findViewById(R.id.et_s_spat);
						EditText et_s_pos = findViewById(R.id.et_s_pos);
						EditText et_s_feet = findViewById(R.id.et_s_feet);
						RadioButton ro_s_ans_nasi = findViewById(R.id.ro_s_ans_nasi);
						EditText et_s_basyo = findViewById(R.id.et_s_basyo);

						// Resets each key to the state gl_To_dis_set shows for empty strings,
						// position 0 and code 0, which is the All lane and nasi answer.
						et_hidukeFm.setText("");
						et_hidukeTo.setText("");
						sr_BallNoFm.setSelection(0);
						sr_BallNoTo.setSelection(0);
						sr_Style.setSelection(0);
						ro_s_LaneAll.setChecked(true);
						et_s_lane_no.setText("");
						et_s_spat.setText("");
						et_s_pos.setText("");
						et_s_feet.setText("");
						ro_s_ans_nasi.setChecked(true);
						et_s_basyo.setText("");

						// Stores and saves at once, so the cleared keys persist even if the user
						// then leaves without searching.
						dis_To_gl_set();

						gl.saveInstance(getApplicationContext());
					}
				});
		alertDialogBuilder.setNegativeButton(
				"いいえ", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
					}
				});
		alertDialogBuilder.create();
		alertDialogBuilder.show();
	}

	public void bn_kensaku_onClick(View view)
	{
		// Saves the keys before opening toukei_disp_5.
		dis_To_gl_set();

		gl.saveInstance(getApplicationContext());

		Intent intent = new Intent(toukei_shkey_5.this, toukei_disp_5.class);
		startActivity(intent);
	}

	public void bn_return_onClick(View view)
	{
		// Saves the keys before closing the screen.
		dis_To_gl_set();

		gl.saveInstance(getApplicationContext());

		finish();
	}

	// Shows the stored search keys on the screen
	public void gl_To_dis_set()
	{
		EditText et_hidukeFm = findViewById(R.id.et_hidukeFm);
		EditText et_hidukeTo = findViewById(R.id.et_hidukeTo);
		Spinner sr_BallNoFm = findViewById(R.id.sr_BallNoFm);
		Spinner sr_BallNoTo = findViewById(R.id.sr_BallNoTo);
		Spinner sr_Style = findViewById(R.id.sr_Style);
		RadioButton ro_s_LaneAll = findViewById(R.id.ro_s_LaneAll);
		RadioButton ro_s_LaneHidari = findViewById(R.id.ro_s_LaneHidari);
		RadioButton ro_s_LaneMigi = findViewById(R.id.ro_s_LaneMigi);
		TextView et_s_lane_no = findViewById(R.id.et_s_lane_no);
		EditText et_s_spat = findViewById(R.id.et_s_spat);
		EditText et_s_pos = findViewById(R.id.et_s_pos);
		EditText et_s_feet = findViewById(R.id.et_s_feet);
		RadioButton ro_s_ans_nasi = findViewById(R.id.ro_s_ans_nasi);
		RadioButton ro_s_ans_maru = findViewById(R.id.ro_s_ans_maru);
		RadioButton ro_s_ans_batu = findViewById(R.id.ro_s_ans_batu);
		RadioButton ro_s_ans_haifun = findViewById(R.id.ro_s_ans_haifun);
		EditText et_s_basyo = findViewById(R.id.et_s_basyo);

		et_hidukeFm.setText(gl.s_key5_hidukeFm);
		et_hidukeTo.setText(gl.s_key5_hidukeTo);
		// Stored values are positions in the lists built in game_ini, not indexes into bo or st.
		sr_BallNoFm.setSelection(gl.s_key5_ballnoFm);
		sr_BallNoTo.setSelection(gl.s_key5_ballnoTo);
		sr_Style.setSelection(gl.s_key5_style);
		// Lane codes are 0 for All, 1 for Hidari and 2 for Migi. Any other value leaves the radio
		// buttons as they are.
		switch (gl.s_key5_Lane)
		{
			case 0:
				ro_s_LaneAll.setChecked(true);
				break;
			case 1:
				ro_s_LaneHidari.setChecked(true);
				break;
			case 2:
				ro_s_LaneMigi.setChecked(true);
				break;
		}
		et_s_lane_no.setText(gl.s_key5_lane_no);
		et_s_spat.setText(gl.s_key5_spat);
		et_s_pos.setText(gl.s_key5_pos);
		et_s_feet.setText(gl.s_key5_feet);
		// Answer codes are 0 for nasi, 1 for maru, 2 for batu and 3 for haifun, matching the order
		// dis_To_gl_set writes them.
		switch (gl.s_key5_ans)
		{
			case 0:
				ro_s_ans_nasi.setChecked(true);
				break;
			case 1:
				ro_s_ans_maru.setChecked(true);
				break;
			case 2:
				ro_s_ans_batu.setChecked(true);
				break;
			case 3:
				ro_s_ans_haifun.setChecked(true);
				break;
		}
		et_s_basyo.setText(gl.s_key5_basyo);
	}

	// Stores the search keys on the screen into the settings
	public void dis_To_gl_set()
	{
		EditText et_hidukeFm = findViewById(R.id.et_hidukeFm);
		EditText et_hidukeTo = findViewById(R.id.et_hidukeTo);
		Spinner sr_BallNoFm = findViewById(R.id.sr_BallNoFm);
		Spinner sr_BallNoTo = findViewById(R.id.sr_BallNoTo);
		Spinner sr_Style = findViewById(R.id.sr_Style);
		RadioButton ro_s_LaneAll = findViewById(R.id.ro_s_LaneAll);
		RadioButton ro_s_LaneHidari = findViewById(R.id.ro_s_LaneHidari);
		TextView et_s_lane_no = findViewById(R.id.et_s_lane_no);
		EditText et_s_spat = findViewById(R.id.et_s_spat);
		EditText et_s_pos = findViewById(R.id.et_s_pos);
		EditText et_s_feet = findViewById(R.id.et_s_feet);
		RadioButton ro_s_ans_nasi = findViewById(R.id.ro_s_ans_nasi);
		RadioButton ro_s_ans_maru = findViewById(R.id.ro_s_ans_maru);
		RadioButton ro_s_ans_batu = findViewById(R.id.ro_s_ans_batu);
		EditText et_s_basyo = findViewById(R.id.et_s_basyo);

		gl.s_key5_hidukeFm = et_hidukeFm.getText().toString();
		gl.s_key5_hidukeTo = et_hidukeTo.getText().toString();
		// Saves list positions rather than the shown text, so a later change to the settings
		// arrays can make a stored position point at a different entry.
		gl.s_key5_ballnoFm = sr_BallNoFm.getSelectedItemPosition();
		gl.s_key5_ballnoTo = sr_BallNoTo.getSelectedItemPosition();
		gl.s_key5_style = sr_Style.getSelectedItemPosition();
		// Checks run in order: if neither All nor Hidari is checked, Migi is assumed and 2 is
		// stored, which is the inverse of the switch in gl_To_dis_set.
		if (ro_s_LaneAll.isChecked())
		{
			gl.s_key5_Lane = 0;
		}
		else if (ro_s_LaneHidari.isChecked())
		{
			gl.s_key5_Lane = 1;
		}
		else
		{
			gl.s_key5_Lane = 2;
		}
		gl.s_key5_lane_no = et_s_lane_no.getText().toString();
		gl.s_key5_spat = et_s_spat.getText().toString();
		gl.s_key5_pos = et_s_pos.getText().toString();
		gl.s_key5_feet = et_s_feet.getText().toString();
		// Any state other than nasi, maru or batu falls through to 3, the haifun code.
		if (ro_s_ans_nasi.isChecked())
		{
			gl.s_key5_ans = 0;
		}
		else if (ro_s_ans_maru.isChecked())
		{
			gl.s_key5_ans = 1;
		}
		else if (ro_s_ans_batu.isChecked())
		{
			gl.s_key5_ans = 2;
		}
		else
		{
			gl.s_key5_ans = 3;
		}
		gl.s_key5_basyo = et_s_basyo.getText().toString();

	}
}
