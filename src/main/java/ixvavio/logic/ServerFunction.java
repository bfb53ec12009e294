/*
 * Shows the app's yes/cancel system prompts and routes the user's choice: to the Login screen, to
 * a shared Handler, or to an HttpRequest call such as cancelling a post, deleting a private letter
 * or loading nearby tickets. It also stores the remembered email and login settings through
 * SystemConfig and SystemLoginSetting. setHandler must be called before either of two things
 * happens: the Activity overload of notLoginedPublish is confirmed, or connectShoucang runs for a
 * logged-in user. Both send to the static handler without a null check.
 */
package ixvavio.logic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import ixvavio.Activity.Login;
import ixvavio.entity.SystemSql;
import ixvavio.service.HttpRequest;
import ixvavio.service.UserConnect;
import ixvavio.view.IxvavioActivity;

public class ServerFunction {

    /**
     * A single static Handler shared by every caller. Each setHandler call replaces the previous
     * one, so messages go to whichever was set last. Code 1 is sent when the login prompt is
     * confirmed, and code 0 by connectShoucang for a logged-in user.
     */
    private static Handler handler;

    public static void setHandler(Handler handler) {
        ServerFunction.handler = handler;
    }

    /**
     * This overload is chosen at compile time when the argument is typed IxvavioActivity.
     * Confirming opens Login through nextActivity instead of using the handler.
     */
    public static void notLoginedPublish(final IxvavioActivity context, String notLoginedMessage) {// 是否登陆提示
        new AlertDialog.Builder(context)
                .setTitle("系统提示")
                .setMessage(notLoginedMessage)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, Login.class);
                        context.nextActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
    }

    /**
     * Overload for a plain Activity: confirming only sends message 1 to the handler, leaving the
     * reaction to its owner.
     */
    public static void notLoginedPublish(Activity context, String notLoginedMessage) {// 是否登陆提示
        new AlertDialog.Builder(context)
                .setTitle("系统提示")
                .setMessage(notLoginedMessage)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ServerFunction.handler.sendEmptyMessage(1);
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
    }


    public static void getLocationID(final IxvavioActivity context,
                                     final String locationID) {// 定位提示
        new AlertDialog.Builder(context)
                .setTitle("系统提示")
                .setMessage("默认城市站点为武汉，是否定位到您所在的的城市")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends blank filter arguments with "1", "1" and two false flags.
                        HttpRequest.getNearByTicketList(context, "", "", "", "", "",
                                "", "1", "1", false, false);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    // Cancelling does nothing beyond closing the dialog, the same as passing null.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
    }

    public static void whetherCancelPublish(
            final IxvavioActivity context, String message,
            final String userid, final String microbligid) {// 是否 确认取消发表
        new AlertDialog.Builder(context)
                .setTitle("系统提示")
                .setMessage(message)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // UserConnect.key is read when the button is pressed, not when the dialog
                        // is built, so the key current at click time is the one sent.
                        HttpRequest.cancelMyTopic(context, userid, microbligid,
                                UserConnect.key);

                    }
                })
                .setNegativeButton("取消", null).create().show();
    }

    public static void whetherCancelPrivateLetterDialog(final Activity context,
                                                        final String messageid) {// 删除私信
        new AlertDialog.Builder(context)
                .setTitle("系统提示")
                .setMessage("确定删除该条私信")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // UserConnect.user is read at click time and must be non-null then. Its
                        // user id is turned into text by concatenation with "".
                        HttpRequest
                                .deleteSinglePrivateLetter(context, ""
                                        + UserConnect.user.getUserid(),
                                        messageid, UserConnect.key);

                    }
                })
                .setNegativeButton("取消", null).create().show();
    }

    public static void rememberEmail(IxvavioActivity context, String email) {// 记住email
        SystemConfig config = new SystemConfig(context);
        // Read-modify-write: this loads the stored settings, changes only the email and writes the
        // whole record back, so the other values are written as they were loaded.
        SystemSql ss = config.getSystem();
        ss.setEmail(email);
        config.update(ss);
    }

    // 收藏功能 判断是否 登录
    public static void connectShoucang(Activity context, String page) {
        // A user counts as logged out when there is no user object or its id is 0. The null test
        // must come first to avoid calling getUserid on null.
        if (UserConnect.user == null || UserConnect.user.getUserid() == 0) {
            // context is typed Activity, so this always calls the handler-based overload, even
            // when the object is a IxvavioActivity.
            notLoginedPublish(context, "您还没有登录，是否现在登录？");
        } else {
            // Logged-in path: message 0 goes to the handler set by setHandler.
            handler.sendEmptyMessage(0);
        }
    }


    public static void remeberUser(IxvavioActivity context, String email,
                                   String password) {// 记住用户
        SystemLoginSetting config = new SystemLoginSetting(context);
        // Storing the email and password is left entirely to SystemLoginSetting; nothing is
        // checked here.
        config.remember(email, password);

    }


    public static void forget(IxvavioActivity context) {// 不记住用户
        SystemLoginSetting config = new SystemLoginSetting(context);
        // Clearing the remembered login is left entirely to SystemLoginSetting.forget.
        config.forget();
    }

}
