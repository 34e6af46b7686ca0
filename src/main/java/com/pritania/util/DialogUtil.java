/*
 * Builds and shows the app's dialogs, nearly all of them not cancelable. Each one is added through
 * its own FragmentTransaction committed with commitAllowingStateLoss, so showing it after the host
 * has saved its state does not throw. Several methods chain reward-video ads into a score flow: a
 * video's reward value opens a doubling dialog, and confirming that plays another video and opens
 * a loop dialog showing twice the amount. Each confirm on the loop dialog plays a further video
 * and reopens it. The score methods also read and raise ScoreManager's view count and report the
 * points through ScoreModel.
 */
package com.pritania.util;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.pritania.BaseActivity;
import com.pritania.R;
import com.pritania.activity.MainActivity;
import com.pritania.common.ConfigManager;
import com.pritania.common.ScoreManager;
import com.pritania.dialog.CustomerServiceDialog;
import com.pritania.dialog.DisclaimerDialog;
import com.pritania.dialog.ExitAppTipDialog;
import com.pritania.dialog.GongZhongHaoDialog;
import com.pritania.dialog.GuideDialog;
import com.pritania.dialog.HongBaoDialog;
import com.pritania.dialog.LoginDialog;
import com.pritania.dialog.QuitDialog;
import com.pritania.dialog.ScoreChangeTipDialog;
import com.pritania.dialog.ScoreExchangeDialog;
import com.pritania.dialog.SignInDialog;
import com.pritania.dialog.SimpleTipDialog;
import com.pritania.model.ScoreModel;
import com.pritania.plugs.CallBack;
import com.pritania.plugs.ad.AdManage;

public class DialogUtil {

	/**
	 * Shows reward under the doubling confirm label; what confirm and cancel do is left wholly to
	 * listener, which the callers use to start the next video.
	 */
	public static void showDoubleKillDialog(FragmentManager fragmentManager, double reward,
											ScoreChangeTipDialog.Listener listener) {
		ScoreChangeTipDialog dialog = new ScoreChangeTipDialog("立即翻倍", "",
				false, reward);
		dialog.setCancelable(false);
		dialog.setListener(listener);
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(dialog, "");
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Shows the doubled reward being paid out; confirm goes on to the listener.
	 */
	public static void showLoadingAdDialog(FragmentManager fragmentManager, double reward,
										   ScoreChangeTipDialog.Listener listener) {
		ScoreChangeTipDialog dialog = new ScoreChangeTipDialog("确定", "翻倍积分发放中",
				false, reward);
		dialog.setCancelable(false);
		dialog.setListener(listener);
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(dialog, "");
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Each confirm plays a score video, then the coin sound, then calls this method again with the
	 * new reward, so the loop continues for as long as the user keeps confirming; cancel adds no
	 * action.
	 */
	public static void showLoopDialog(Activity context, FragmentManager fragmentManager, double reward) {
		final ScoreChangeTipDialog dialog = new ScoreChangeTipDialog("继续获得积分",
				"", false,
				reward);
		dialog.setCancelable(false);
		dialog.setListener(new ScoreChangeTipDialog.Listener() {
			@Override
			public void onConfirm() {
				AdManage.getInstance().showScoreVideo(context, false, f -> {
					MediaPlayer coin = MediaPlayer.create(context, R.raw.base_coin_drop);
					// Releasing on completion frees each player once its sound ends, since a new
					// player is created on every pass of the loop.
					coin.setOnCompletionListener(MediaPlayer::release);
					coin.start();
					// The callback value is cast to Double, so showScoreVideo must deliver a
					// Double here or the cast throws.
					showLoopDialog(context, fragmentManager, (Double) f);
				});
			}

			@Override
			public void onCancel() {
			}
		});
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(dialog, "");
		fragmentTransaction.commitAllowingStateLoss();
	}

	public static void showGuideDialog(FragmentManager fragmentManager) {
		GuideDialog dialog = new GuideDialog();
		dialog.setCancelable(false);
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(dialog, "");
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Returns the dialog it added, as showExitAppTipDialog and the helpers from
	 * showCustomerServiceDialog on also do, so the caller keeps a reference to it.
	 */
	public static DisclaimerDialog showDisclaimerDialog(FragmentManager fragmentManager,
												   DisclaimerDialog.OnAgreeListener listener) {
		DisclaimerDialog dialog = new DisclaimerDialog();
		dialog.setCancelable(false);
		dialog.setOnAgreeListener(listener);
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(dialog, "");
		fragmentTransaction.commitAllowingStateLoss();
		return dialog;
	}

	/**
	 * Uses DisclaimerDialog.OnAgreeListener as the listener type for the exit dialog too.
	 */
	public static ExitAppTipDialog showExitAppTipDialog(FragmentManager fragmentManager,
												   DisclaimerDialog.OnAgreeListener listener) {
		ExitAppTipDialog dialog = new ExitAppTipDialog();
		dialog.setCancelable(false);
		dialog.setOnAgreeListener(listener);
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(dialog, "");
		fragmentTransaction.commitAllowingStateLoss();
		return dialog;
	}

	public static void showSignInDialog(FragmentManager fragmentManager) {
		SignInDialog dialog = new SignInDialog();
		dialog.setCancelable(false);
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(dialog, "");
		fragmentTransaction.commitAllowingStateLoss();
	}

	// 安装应用获取积分
	public static void showInstallDialog(Activity activity, FragmentManager fragmentManager) {
		// The 50 points are sent to ScoreModel first; the dialog is built only inside the
		// callback, shows the reward score returned in data rather than the 50 sent, and has no
		// listener attached.
		new ScoreModel().addScore(activity, ScoreModel.ID_ADD_SCORE_4,
				String.valueOf(50), ScoreModel.TYPE_SCORE_8, data -> {
					ScoreChangeTipDialog dialog = new ScoreChangeTipDialog("确定",
							"打开安装的应用体验1分钟将额外获得<font color=\"#FF0000\">100积分</font>",
							false, data.getRewardScore());
					dialog.setCancelable(false);
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.add(dialog, "");
					fragmentTransaction.commitAllowingStateLoss();
				});
	}

	// 体验一分钟奖励
	public static void showInstallRewardDialog(final Activity context, FragmentManager fragmentManager, double reward) {
		// The message repeats reward as text. Confirm starts a chain of two videos: the first
		// video's value f goes to the doubling dialog, and confirming that plays a second video
		// and opens the loop with f * 2, so f = 8 gives 16.
		final ScoreChangeTipDialog dialog = new ScoreChangeTipDialog("立即获取",
				"恭喜您获得" + reward + "下载体验积分<br/>继续获得积分（点击后继续观看广告）",
				false, reward);
		dialog.setCancelable(false);
		dialog.setListener(new ScoreChangeTipDialog.Listener() {
			@Override
			public void onConfirm() {
				AdManage.getInstance().showScoreVideo(context, false, f ->
				showDoubleKillDialog(fragmentManager, (Double) f, new ScoreChangeTipDialog.Listener() {
					@Override
					public void onConfirm() {
						// The doubled amount comes from the first video's f, multiplied once this
						// second video's callback runs.
						AdManage.getInstance().showScoreVideo(context, (Double) f, f1 -> {
							showLoopDialog(context, fragmentManager, (Double) f * 2);
						});
					}

					@Override
					public void onCancel() {
					}
				}));
			}

			@Override
			public void onCancel() {
			}
		});
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(dialog, "");
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Same video chain as showInstallRewardDialog, but it starts from a dialog with reward 0 whose
	 * text says this app's points were already granted.
	 */
	public static void showInstallRewardedDialog(final Activity context, FragmentManager fragmentManager) {
		final ScoreChangeTipDialog dialog = new ScoreChangeTipDialog("继续获取",
				"您已经获得过该应用积分奖励\n\n    是否获取更多积分",
				true, 0);
		dialog.setCancelable(false);
		dialog.setListener(new ScoreChangeTipDialog.Listener() {
			@Override
			public void onConfirm() {
				AdManage.getInstance().showScoreVideo(context, false, f ->
				showDoubleKillDialog(fragmentManager, (Double) f, new ScoreChangeTipDialog.Listener() {
					@Override
					public void onConfirm() {
						AdManage.getInstance().showScoreVideo(context, (Double) f, f1 -> {
							showLoopDialog(context, fragmentManager, (Double) f * 2);
						});
					}

					@Override
					public void onCancel() {
					}
				}));
			}

			@Override
			public void onCancel() {
			}
		});
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(dialog, "");
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * context must be a MainActivity: it is cast to Activity for the ad and to MainActivity for
	 * the fragment manager, so any other Context throws ClassCastException. callBack is passed
	 * straight to showRewardAd.
	 */
	public static void showSimpleAdDialog(Context context, String title, String content,
									 String confirmText, CallBack callBack) {
		SimpleTipDialog dialog = new SimpleTipDialog(title, content, confirmText);
		dialog.setCancelable(false);
		dialog.setListener(new SimpleTipDialog.Listener() {
			@Override
			public void onConfirm() {
				AdManage.getInstance().showRewardAd((Activity) context,
						ConfigManager.getInstance().getVideo(), callBack);
			}

			@Override
			public void onCancel() {
			}
		});
		FragmentManager fragmentManager = ((MainActivity) context).getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(dialog, "simple_dialog");
		fragmentTransaction.commitAllowingStateLoss();
	}

	public static CustomerServiceDialog showCustomerServiceDialog(FragmentManager fragmentManager){
		CustomerServiceDialog dialog = new CustomerServiceDialog();
		dialog.setCancelable(false);
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(dialog, "");
		fragmentTransaction.commitAllowingStateLoss();
		return dialog;
	}

	public static LoginDialog showLoginDialog(FragmentManager fragmentManager){
		LoginDialog dialog = new LoginDialog();
		dialog.setCancelable(false);
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(dialog, "");
		fragmentTransaction.commitAllowingStateLoss();
		return dialog;
	}

	public static GongZhongHaoDialog showGongZhongHaoDialog(FragmentManager fragmentManager){
		GongZhongHaoDialog dialog = new GongZhongHaoDialog();
		dialog.setCancelable(false);
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(dialog, "");
		fragmentTransaction.commitAllowingStateLoss();
		return dialog;
	}

	public static HongBaoDialog showHongBaoDialog(FragmentManager fragmentManager){
		HongBaoDialog dialog = new HongBaoDialog();
		dialog.setCancelable(false);
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(dialog, "");
		fragmentTransaction.commitAllowingStateLoss();
		return dialog;
	}

	public static ScoreExchangeDialog showScoreExchangeDialog(FragmentManager fragmentManager){
		ScoreExchangeDialog dialog = new ScoreExchangeDialog();
		// The only dialog here made cancelable, so back press or a touch outside can close it.
		dialog.setCancelable(true);
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(dialog, "");
		fragmentTransaction.commitAllowingStateLoss();
		return dialog;
	}


	/**
	 * The text counts views left to the next multiple of ten: with 23 recorded views, 23 % 10 = 3
	 * and it says 7; with 0, 10 or 20 it says 10. The limit of 60 is checked only in the ad
	 * callback, after the video has been shown.
	 */
	public static void showGetScoreDialog(BaseActivity activity, String title, String integralActivityId) {
		String content = String.format("再观看%d次将" +
						"获得<font color=\"#FF0000\">“超暴击”</font>积分",
				10 - ScoreManager.getInstance().getTimes(activity) % 10);
		SimpleTipDialog dialog = new SimpleTipDialog(title, content, "");
		dialog.setCancelable(false);
		dialog.setListener(new SimpleTipDialog.Listener() {
			@Override
			public void onConfirm() {
				AdManage.getInstance().showRewardAd(activity,
						ConfigManager.getInstance().getVideo(), reward -> {
							if (ScoreManager.getInstance().getTimes(activity) >= 60) {
								Toast.makeText(activity, "今日积分获取已达上限，明天再试", Toast.LENGTH_LONG).show();
								return;
							}
							// addRandomScore picks the amount; the view count rises only when
							// ScoreModel's callback runs addTimes, so a report that never calls
							// back does not count toward the 60.
							final double finalRewardScore = ScoreManager.getInstance().addRandomScore(activity);
							new ScoreModel().addScore(activity, integralActivityId,
									String.valueOf(finalRewardScore), ScoreModel.TYPE_SCORE_9,
									data -> {
										ScoreManager.getInstance().addTimes(activity);
										// This overload shows and doubles the locally drawn
										// finalRewardScore, while the two-argument overload uses
										// the reward returned in data.
										DialogUtil.showDoubleKillDialog(activity.getSupportFragmentManager(),
												finalRewardScore, new ScoreChangeTipDialog.Listener() {
													@Override
													public void onConfirm() {
														AdManage.getInstance().showScoreVideo(activity,
																finalRewardScore, f -> {
																	DialogUtil.showLoopDialog(activity,
																			activity.getSupportFragmentManager(), finalRewardScore * 2);
																});
													}

													@Override
													public void onCancel() {
													}
												});
									});
						});
			}

			@Override
			public void onCancel() {

			}
		});
		FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(dialog, "score_dialog");
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Same flow as the overload above, but it reports under ScoreModel.ID_ADD_SCORE_4 with
	 * TYPE_SCORE_1 instead of a caller-given id with TYPE_SCORE_9.
	 */
	public static void showGetScoreDialog(BaseActivity activity, String title) {
		String content = String.format("再观看%d次将" +
						"获得<font color=\"#FF0000\">“超暴击”</font>积分",
				10 - ScoreManager.getInstance().getTimes(activity) % 10);
		SimpleTipDialog dialog = new SimpleTipDialog(title, content, "");
		dialog.setCancelable(false);
		dialog.setListener(new SimpleTipDialog.Listener() {
			@Override
			public void onConfirm() {
				AdManage.getInstance().showRewardAd(activity,
						ConfigManager.getInstance().getVideo(), reward -> {
							if (ScoreManager.getInstance().getTimes(activity) >= 60) {
								Toast.makeText(activity, "今日积分获取已达上限，明天再试", Toast.LENGTH_LONG).show();
								return;
							}
							final double finalRewardScore = ScoreManager.getInstance().addRandomScore(activity);
							new ScoreModel().addScore(activity, ScoreModel.ID_ADD_SCORE_4,
									String.valueOf(finalRewardScore), ScoreModel.TYPE_SCORE_1,
									data -> {
										ScoreManager.getInstance().addTimes(activity);
										DialogUtil.showDoubleKillDialog(activity.getSupportFragmentManager(),
												data.getRewardScore(), new ScoreChangeTipDialog.Listener() {
													@Override
													public void onConfirm() {
														AdManage.getInstance().showScoreVideo(activity,
																data.getRewardScore(), f -> {
																	DialogUtil.showLoopDialog(activity,
																			activity.getSupportFragmentManager(), data.getRewardScore() * 2);
																});
													}

													@Override
													public void onCancel() {
													}
												});
									});
						});
			}

			@Override
			public void onCancel() {

			}
		});
		FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(dialog, "score_dialog");
		fragmentTransaction.commitAllowingStateLoss();
	}


	/**
	 * Confirm runs the same video, doubling and loop chain as the install dialogs; cancel finishes
	 * the activity, so declining the offer closes the main screen.
	 */
	public static void showQuitDialog(final MainActivity activity) {
		final QuitDialog dialog = new QuitDialog();
		dialog.setCancelable(false);
		dialog.setListener(new QuitDialog.Listener() {
			@Override
			public void onConfirm() {
				AdManage.getInstance().showScoreVideo(activity, false, f ->
						showDoubleKillDialog(activity.getSupportFragmentManager(), (Double) f, new ScoreChangeTipDialog.Listener() {
							@Override
							public void onConfirm() {
								AdManage.getInstance().showScoreVideo(activity, (Double) f, f1 -> {
									showLoopDialog(activity, activity.getSupportFragmentManager(), (Double) f * 2);
								});
							}

							@Override
							public void onCancel() {
							}
						}));
			}

			@Override
			public void onCancel() {
				activity.finish();
			}
		});
		FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(dialog, "");
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * As in showSimpleAdDialog, context must be a MainActivity; confirm and cancel go straight to
	 * the caller's listener.
	 */
	public static void showSimpleTipDialog(Context context, String title, String content,
												String confirmText, SimpleTipDialog.Listener listener) {
		SimpleTipDialog dialog = new SimpleTipDialog(title, content, confirmText);
		dialog.setCancelable(false);
		dialog.setListener(listener);
		FragmentManager fragmentManager = ((MainActivity) context).getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(dialog, "simple_dialog");
		fragmentTransaction.commitAllowingStateLoss();
	}

}
