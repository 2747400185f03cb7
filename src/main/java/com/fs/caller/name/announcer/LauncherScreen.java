/*
 * Main settings screen of the announcer. It checks that a text-to-speech engine and its voice data
 * are present. It keeps on/off flags for call, message, battery and event announcements in the
 * "setting" preferences, shown on a Switch on API 14+ or a ToggleButton below that. Tapping a row
 * flips its control, and the control's checked-change listener commits the flag and shows or hides
 * that feature's settings panel. The panels open dialogs for the battery level and the call
 * message, or start other screens. Dialog choices wait in fields until Save commits them through
 * the shared editor.
 */
package com.fs.caller.name.announcer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.balysv.materialripple.MaterialRippleLayout;

public class LauncherScreen extends PromoWrapper {
	public static final int REQUEST_TTS_DATA_CHECK_CODE = 12;
	/**
	 * isaftercheck holds the before/after radio choice of the call message dialog until Save
	 * writes it to "after"; it is reseeded from preferences each time that dialog opens.
	 */
	boolean isaftercheck = false, firstTouchOnCallerRelative,
			firstTouchOnSmsRelative, firstTouchOnBatteryRelative;
	public static final String ANNOUNCE_CALL = "announce_call";
	public static final String ANNOUNCE_MSG = "announce_msg";
	public static final String ANNOUNCE_BATTERY = "announce_battery";
	public static final String ANNOUNCE_EVENT = "announce_event";
	/**
	 * Each feature has both a Switch and a ToggleButton, and the same ICE_CREAM_SANDWICH check
	 * picks which one is read, written and listened to, so any change must be made on both paths.
	 */
	RelativeLayout callerSetting, smsSetting, batterySetting;
	Switch announceName, smsSender, batteryAlert, eventAnnouncer;
	ToggleButton announceNameT, smsSenderT, batteryAlertT, eventAnnouncerT;
	boolean ttsInstalled;
	/**
	 * editor and sharedread point at the same "setting" file; every write uses commit(), which is
	 * synchronous, so a read right after a write sees the new value.
	 */
	SharedPreferences.Editor editor;
	SharedPreferences sharedread;
	int width, height;
	RadioGroup batteryRadioGroup;
	LinearLayout settingbtn;
	CheckBox checkForSmsContent;
	/**
	 * checkedid holds the radio button view id chosen in the battery dialog; that view id, not a
	 * percentage, is what gets stored as "batterylevel".
	 */
	int checkedid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Raw display width in pixels, used only to size the dialogs; a width of 1080 gives
		// dialogs 864 pixels wide.
		width = getWindowManager().getDefaultDisplay().getWidth();
		height = getWindowManager().getDefaultDisplay().getHeight();
		// shared (for the editor) and sharedread (for reads) open the same preference file in
		// private mode.
		SharedPreferences shared = getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		editor = shared.edit();
		loadAdmobBanner(320, 100);
		loadIconad(R.id.iconad);
		findViewById(R.id.iconad).bringToFront();
		loadAdmobInterstitial();
		loadFBInterstitialAd();
		setFBIntersttialListener();
		sharedread = getSharedPreferences("setting",
				Context.MODE_PRIVATE);

		RelativeLayout callerRelative = (RelativeLayout) findViewById(R.id.callerRelative);
		RelativeLayout batteryRelative = (RelativeLayout) findViewById(R.id.batteryRelative);
		RelativeLayout smsRelative = (RelativeLayout) findViewById(R.id.smsRelative);
		RelativeLayout eventRelative = (RelativeLayout) findViewById(R.id.eventRelative);
		announceName = (Switch) findViewById(R.id.announce_name);
		announceNameT = (ToggleButton) findViewById(R.id.announce_namet);
		callerSetting = (RelativeLayout) findViewById(R.id.caller_Setting);
		smsSetting = (RelativeLayout) findViewById(R.id.sms_Setting);
		batterySetting = (RelativeLayout) findViewById(R.id.battery_setting);
		smsSender = (Switch) findViewById(R.id.sms_sender);
		smsSenderT = (ToggleButton) findViewById(R.id.sms_sendert);
		batteryAlert = (Switch) findViewById(R.id.battery_alert);
		batteryAlertT = (ToggleButton) findViewById(R.id.battery_alertt);
		eventAnnouncer = (Switch) findViewById(R.id.event_announcer);
		eventAnnouncerT = (ToggleButton) findViewById(R.id.event_announcert);
		settingbtn = (LinearLayout) findViewById(R.id.setting);

		// Only the Google engine package is checked; when it is missing, a non-cancelable dialog
		// offers its store page, and ttsInstalled keeps its default of false.
		if (isPackageInstalled(getPackageManager(), "com.google.android.tts")) {
			ttsInstalled = true;
			Log.i("call", "google tts avail");
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setCancelable(false).setTitle("tts engine")
					.setMessage("Download Google tts engine for clear voice");
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent searchgoogle = new Intent(Intent.ACTION_VIEW);
					searchgoogle.setData(Uri
							.parse("market://details?id=com.google.android.tts"));
					startActivity(searchgoogle);
				}
			});
			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.show();
		}
		// show() does not block, so the voice data check starts at once, whether or not the dialog
		// above is still open.
		checkTTS();

		// These writes store the defaults on first launch and keep what the user chose since.
		// They are committed before the controls are initialised, so the reads below see them.
		editor.putBoolean("after", sharedread.getBoolean("after", true));
		editor.commit();
		editor.putBoolean(ANNOUNCE_CALL, sharedread.getBoolean(ANNOUNCE_CALL, true));
		editor.putBoolean(ANNOUNCE_MSG, sharedread.getBoolean(ANNOUNCE_MSG, true));
		editor.putBoolean(ANNOUNCE_BATTERY, sharedread.getBoolean(ANNOUNCE_BATTERY, true));
		editor.putBoolean(ANNOUNCE_EVENT, sharedread.getBoolean(ANNOUNCE_EVENT, true));
		editor.commit();

		// The stored flags go to the controls before any checked-change listener is attached, so
		// this setChecked does not write them back or change panel visibility.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			announceName.setChecked(sharedread.getBoolean(ANNOUNCE_CALL, true));
			smsSender.setChecked(sharedread.getBoolean(ANNOUNCE_MSG, true));
			batteryAlert
					.setChecked(sharedread.getBoolean(ANNOUNCE_BATTERY, true));
			eventAnnouncer.setChecked(sharedread.getBoolean(ANNOUNCE_EVENT,
					true));
		} else {
			announceNameT.setChecked(sharedread.getBoolean(ANNOUNCE_CALL, true));
			smsSenderT.setChecked(sharedread.getBoolean(ANNOUNCE_MSG, true));
			batteryAlertT.setChecked(sharedread.getBoolean(ANNOUNCE_BATTERY,
					true));
			eventAnnouncerT.setChecked(sharedread.getBoolean(ANNOUNCE_EVENT,
					true));
		}

		// Only the visible case is set here; a false flag leaves the panel at the visibility the
		// layout gives it, and the event feature has no panel.
		if (sharedread.getBoolean(ANNOUNCE_CALL, true)) {
			callerSetting.setVisibility(View.VISIBLE);
		}

		if (sharedread.getBoolean(ANNOUNCE_MSG, true)) {
			smsSetting.setVisibility(View.VISIBLE);
		}

		if (sharedread.getBoolean(ANNOUNCE_BATTERY, true)) {
			batterySetting.setVisibility(View.VISIBLE);
		}
		// clicklistener is an instance field initialised during construction, so it is already set
		// by the time onCreate runs.
		settingbtn.setOnClickListener(clicklistener);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// The switch toggles itself on a tap; saving the state and changing the panel happen
			// in the checked-change listener below, not here.
			announceName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			// Fires both on direct taps and on setChecked from the row handlers further down, so
			// there is a single place that persists the call flag. INVISIBLE hides the panel but
			// keeps its space in the layout.
			announceName
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							editor.putBoolean(ANNOUNCE_CALL, isChecked);
							editor.commit();
							if (isChecked) {
								callerSetting.setVisibility(View.VISIBLE);
							} else {
								callerSetting.setVisibility(View.INVISIBLE);
							}
						}

					});

			smsSender.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			smsSender
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							editor.putBoolean(ANNOUNCE_MSG, isChecked);
							editor.commit();
							if (isChecked) {
								smsSetting.setVisibility(View.VISIBLE);
							} else {
								smsSetting.setVisibility(View.INVISIBLE);
							}
						}

					});
			batteryAlert.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			batteryAlert
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							editor.putBoolean(ANNOUNCE_BATTERY, isChecked);
							editor.commit();
							if (isChecked) {
								batterySetting.setVisibility(View.VISIBLE);
							} else {
								batterySetting.setVisibility(View.INVISIBLE);
							}
						}

					});

			// The event feature has no settings panel, so its listener only logs and commits the
			// flag.
			eventAnnouncer
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							Log.i("check", "" + isChecked);
							editor.putBoolean(ANNOUNCE_EVENT, isChecked);
							editor.commit();
						}

					});
		} else {
			// Pre-API-14 path: same behaviour as the Switch listeners above, but attached to the
			// ToggleButtons.
			eventAnnouncerT
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							Log.i("check", "" + isChecked);
							editor.putBoolean(ANNOUNCE_EVENT, isChecked);
							editor.commit();
						}

					});
			announceNameT.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			announceNameT
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							editor.putBoolean(ANNOUNCE_CALL, isChecked);
							editor.commit();
							if (isChecked) {
								callerSetting.setVisibility(View.VISIBLE);
							} else {
								callerSetting.setVisibility(View.INVISIBLE);
							}
						}

					});

			smsSenderT.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			smsSenderT
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							editor.putBoolean(ANNOUNCE_MSG, isChecked);
							editor.commit();
							if (isChecked) {
								smsSetting.setVisibility(View.VISIBLE);
							} else {
								smsSetting.setVisibility(View.INVISIBLE);
							}
						}

					});
			batteryAlertT.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			batteryAlertT
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							editor.putBoolean(ANNOUNCE_BATTERY, isChecked);
							editor.commit();
							if (isChecked) {
								batterySetting.setVisibility(View.VISIBLE);
							} else {
								batterySetting.setVisibility(View.INVISIBLE);
							}
						}

					});
		}

		// Opens the battery level dialog; a fresh Dialog and fresh listeners are made on every
		// tap.
		batterySetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final Dialog batterydialog = new Dialog(LauncherScreen.this);
				// requestWindowFeature has to be called before setContentView, which adds the
				// content, or the framework throws.
				batterydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				batterydialog.setCancelable(true);
				batterydialog.setCanceledOnTouchOutside(true);
				batterydialog.setTitle("Set Battery Alert");
				batterydialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));

				batterydialog.setContentView(R.layout.batterysettingdialog);
				// Width is four fifths of the screen and height wraps the content; 1080 pixels
				// gives 864.
				batterydialog.getWindow().setLayout(width * 4 / 5,
						LayoutParams.WRAP_CONTENT);
				batterydialog.show();
				batteryRadioGroup = (RadioGroup) batterydialog
						.findViewById(R.id.batteryRadioGroup);
				LinearLayout save = (LinearLayout) batterydialog
						.findViewById(R.id.save);
				LinearLayout cancel = (LinearLayout) batterydialog
						.findViewById(R.id.cancel);

				// With no stored value the on20 button starts checked; the stored int is passed
				// straight to check() as a view id.
				batteryRadioGroup.check(sharedread.getInt(
						"batterylevel", R.id.on20));
				// start from the stored level so saving without a change keeps it
				checkedid = batteryRadioGroup.getCheckedRadioButtonId();
				batteryRadioGroup
						.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

							public void onCheckedChanged(RadioGroup group,
									int checkedId) {
								// Only the six known button ids update checkedid; any other id,
								// such as -1 when the check is cleared, leaves the earlier choice
								// in place.
								switch (checkedId) {
								case R.id.on5:
									checkedid = checkedId;
									break;
								case R.id.on10:
									checkedid = checkedId;
									break;
								case R.id.on15:
									checkedid = checkedId;
									break;
								case R.id.on20:
									checkedid = checkedId;
									break;
								case R.id.on25:
									checkedid = checkedId;
									break;
								case R.id.on30:
									checkedid = checkedId;
									break;
								}
							}

						});
				save.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Save commits whatever checkedid holds; Cancel just dismisses, so the
						// stored level stays as it was.
						editor.putInt("batterylevel", checkedid);
						editor.commit();
						batterydialog.dismiss();
					}
				});
				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						batterydialog.dismiss();
					}
				});
			}
		});

		// Flipping the control here fires its checked-change listener, which persists the flag and
		// updates the panel.
		batteryRelative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

					if (batteryAlert.isChecked()) {
						batteryAlert.setChecked(false);
					} else {
						batteryAlert.setChecked(true);
					}
				} else {

					if (batteryAlertT.isChecked()) {
						batteryAlertT.setChecked(false);
					} else {
						batteryAlertT.setChecked(true);
					}
				}
			}
		});

		callerRelative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

					if (announceName.isChecked()) {
						announceName.setChecked(false);
					} else {
						announceName.setChecked(true);
					}
				} else {

					if (announceNameT.isChecked()) {
						announceNameT.setChecked(false);
					} else {
						announceNameT.setChecked(true);
					}
				}
			}
		});

		smsRelative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

					if (smsSender.isChecked()) {
						smsSender.setChecked(false);
					} else {
						smsSender.setChecked(true);
					}
				} else {

					if (smsSenderT.isChecked()) {
						smsSenderT.setChecked(false);
					} else {
						smsSenderT.setChecked(true);
					}
				}

			}
		});

		// The message settings panel opens PhoneContactScreen directly, with no dialog.
		smsSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentToBlockContacts = new Intent(
						LauncherScreen.this, PhoneContactScreen.class);
				startActivity(intentToBlockContacts);
			}
		});

		// Opens a small menu dialog with two entries: the message settings and the contact
		// exclusion screen.
		callerSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				final Dialog dialog1 = new Dialog(LauncherScreen.this);
				dialog1.setCancelable(true);
				dialog1.setCanceledOnTouchOutside(true);
				dialog1.setTitle("ANNOUNCEMENT FOR CALL");
				dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog1.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				dialog1.setContentView(R.layout.callsettingdialog);
				// Both sides come from the screen width: 4/5 by 3/5, so 1080 pixels gives 864 by
				// 648.
				dialog1.getWindow().setLayout(width * 4 / 5, width * 3 / 5);
				dialog1.show();
				LinearLayout announcersetting = (LinearLayout) dialog1.findViewById(R.id.announcersetting);
				MaterialRippleLayout excludecontact = (MaterialRippleLayout) dialog1.findViewById(R.id.excludecontact);
				announcersetting.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The menu dialog is closed before the message dialog opens, so the two
						// are never stacked.
						dialog1.dismiss();
						
						final Dialog dialog = new Dialog(LauncherScreen.this);
						dialog.setCancelable(true);
						dialog.setCanceledOnTouchOutside(true);
						dialog.setTitle("ANNOUNCEMENT FOR CALL");
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					
						dialog.setContentView(R.layout.settingdialog);
						dialog.getWindow().setLayout(width * 4 / 5, width * 3 / 5);
						dialog.show();
						final EditText messagetext = (EditText) dialog
								.findViewById(R.id.messageText);
						RelativeLayout layout = (RelativeLayout) dialog
								.findViewById(R.id.textrelative);
						final RadioGroup radiogroup = (RadioGroup) dialog
								.findViewById(R.id.radiogroup);
						final RadioButton before = (RadioButton) dialog
								.findViewById(R.id.before);
						final RadioButton after = (RadioButton) dialog
								.findViewById(R.id.after);
						LinearLayout save = (LinearLayout) dialog
								.findViewById(R.id.save);
						LinearLayout cancel = (LinearLayout) dialog
								.findViewById(R.id.cancel);

						// When no message is stored, the text field starts with "calling".
						messagetext.setText(sharedread.getString(
								"message", "calling"));
						after.setChecked(sharedread.getBoolean("after",
								true));

						// The stored flag sets both radio buttons explicitly, and isaftercheck is
						// seeded from it before the group listener is attached.
						boolean aftert = sharedread.getBoolean("after", true);
						// start from the stored choice so saving without a change keeps it
						isaftercheck = aftert;

						if (aftert) {
							after.setChecked(true);
							before.setChecked(false);
						} else {
							before.setChecked(true);
							after.setChecked(false);
						}
						messagetext
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
									}
								});
						// Save writes the position flag and the current text, including an empty
						// string, then dismisses; Cancel leaves both stored values unchanged.
						save.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (!isaftercheck) {
									editor.putBoolean("after", false);
									editor.commit();
								} else {
									editor.putBoolean("after", true);
									editor.commit();
								}

								editor.putString("message",
										messagetext.getText().toString());
								editor.commit();
								dialog.dismiss();
							}
						});
						cancel.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

						// Only the before and after ids change isaftercheck; the choice reaches
						// preferences only when Save is pressed.
						radiogroup
								.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

									public void onCheckedChanged(
											RadioGroup group, int checkedId) {
										switch (checkedId) {
										case R.id.before:
											isaftercheck = false;
											break;
										case R.id.after:
											isaftercheck = true;
											break;
										}
									}

								});
					}
				});
				
				// The exclusion entry closes the menu dialog and starts CallerNameNotAnouncer.
				excludecontact.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog1.dismiss();
						Intent intentToBlockContacts = new Intent(
								LauncherScreen.this, CallerNameNotAnouncer.class);
						startActivity(intentToBlockContacts);
					}
				});
			}
		});

		// Same toggle pattern for the event row; the listener persists ANNOUNCE_EVENT.
		eventRelative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

					if (eventAnnouncer.isChecked()) {
						eventAnnouncer.setChecked(false);
					} else {
						eventAnnouncer.setChecked(true);
					}
				} else {

					if (eventAnnouncerT.isChecked()) {
						eventAnnouncerT.setChecked(false);
					} else {
						eventAnnouncerT.setChecked(true);
					}
				}
			}
		});

	}

	/**
	 * Reads from the separate "rate" file, not from "setting", and returns false until rated(true)
	 * has been committed.
	 */
	boolean isRated() {
		final SharedPreferences pref = getSharedPreferences("rate",
				Context.MODE_PRIVATE);

		return pref.getBoolean("rate", false);

	}

	/**
	 * The local editor shadows the field, so this write goes to the "rate" file and leaves
	 * "setting" alone.
	 */
	void rated(boolean rate) {
		final SharedPreferences pref = getSharedPreferences("rate",
				Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = pref.edit();

		editor.putBoolean("rate", rate);
		editor.commit();
	}

	/**
	 * Opens SoundSettingScreen; it is attached to the settings button in onCreate.
	 */
	View.OnClickListener clicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			startActivity(new Intent(LauncherScreen.this,
					SoundSettingScreen.class));

		}
	};

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
	 * exception becomes false; flags 0 asks for no extra package details.
	 */
	public static boolean isPackageInstalled(PackageManager pm, String packageName) {
		try {
			pm.getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The check screen is started only if some activity resolves the intent, so a device with no
	 * engine gets no check and no result callback. It uses request code 0, the code
	 * onActivityResult tests for.
	 */
	void checkTTS() {
		Intent intent = new Intent();
		intent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		PackageManager pm = getPackageManager();
		ResolveInfo info = pm.resolveActivity(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		if (info != null) {
			startActivityForResult(intent, 0);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only results for request code 0, the one checkTTS uses, are handled here.
		if (requestCode == 0) {
			// Any other result code, including a cancelled check, leads to the voice data install
			// screen.
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				Toast.makeText(getApplicationContext(), "Already Installed",
						Toast.LENGTH_LONG).show();
			} else {
				Intent installIntent = new Intent();
				installIntent
						.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				// If no activity handles the install action, the exception is caught and a "not
				// found" toast is shown instead of crashing.
				try {
					startActivity(installIntent);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "not found",
							Toast.LENGTH_LONG).show();
				}
				Toast.makeText(getApplicationContext(), "Installed Now",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
}
