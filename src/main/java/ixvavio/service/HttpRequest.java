/*
 * Runs each server request of the app inside an anonymous ProgressLoading subclass: working()
 * calls one static method on a *Connect class and passes its boolean result to sendMessage, while
 * workSucessed and workFailued hold what happens on each outcome. On success a method does one or
 * more of these: it opens the next screen, posts an integer code to the single static handler, or
 * shows a centred toast. On failure it shows a dialog, and the text often depends on the
 * connector's static wrongKey field, with -3 answered by KEY_PROBLEM in many handlers. No method
 * returns the fetched data; the caller learns the outcome only through navigation, toasts, dialogs
 * or handler messages. The one exception is returnBitMap, which fetches an image directly on the
 * calling thread and returns it.
 */
package ixvavio.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.Gravity;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import ixvavio.Activity.CitySocial;
import ixvavio.Activity.Corp;
import ixvavio.Activity.CorpTicketList;
import ixvavio.Activity.FamousCrop;
import ixvavio.Activity.GalleryActivity;
import ixvavio.Activity.IntegralMall;
import ixvavio.Activity.IxvavioSystemWarn;
import ixvavio.Activity.Main;
import ixvavio.Activity.MyPresent;
import ixvavio.Activity.MyTopic;
import ixvavio.Activity.MyUserInfo;
import ixvavio.Activity.SearchTicketResult;
import ixvavio.Activity.SearchUserResult;
import ixvavio.Activity.Ticket;
import ixvavio.Activity.TicketComment;
import ixvavio.Activity.TicketHasCode;
import ixvavio.Activity.TopicComment;
import ixvavio.Activity.TopicDetail;
import ixvavio.Activity.User;
import ixvavio.Activity.UserFans;
import ixvavio.Activity.UserFocus;
import ixvavio.entity.Tickets;
import ixvavio.entity.Version;
import ixvavio.logic.CityConnect;
import ixvavio.logic.MessageConnect;
import ixvavio.logic.ServerFunction;
import ixvavio.logic.ShoucangConnect;
import ixvavio.logic.TicketConnect;
import ixvavio.view.IxvavioActivity;
import ixvavio.view.ProgressLoading;

/**
 * Has only static members, so its one piece of state, the handler, is shared by every caller.
 * Methods that navigate with nextActivity take an IxvavioActivity, while those that use
 * startActivity accept a plain Context or Activity.
 */
public class HttpRequest {

    /**
     * Dialog text shared by the failure handlers that find wrongKey equal to -3 on their
     * connector. It is written with Unicode escapes, unlike the other literals in this class, and
     * is passed to the dialog unchanged.
     */
    private static final String KEY_PROBLEM = "\u60a8\u7684\u8d26\u53f7\u5df2\u5728\u5176\u5b83\u5730\u65b9\u767b\u9646\uff0c\u8bf7\u91cd\u65b0\u767b\u9646";
    /**
     * Single receiver for the integer codes that the success paths post. It is static, so every
     * request shares it and each setHandler call replaces it. Nothing in this class resets it, so
     * it keeps the last Handler that was set.
     */
    private static Handler handler;

    /**
     * Must be called before any request whose success or failure path posts to the handler.
     * Otherwise those paths read a null field and throw NullPointerException. Unrelated methods
     * reuse the same codes, such as 0, 1 and 2, so the Handler installed must belong to the screen
     * that issued the request.
     */
    public static void setHandler(Handler handler) {
        HttpRequest.handler = handler;
    }

    /**
     * Logs in and then fetches the logged-in user's own profile, passing UserConnect.user's id as
     * both arguments. It reports success only when both calls succeed. On success with
     * isShowDialog false, it shows a toast, finishes the calling screen and stores the email, plus
     * the password when isSavePwd is set. With isShowDialog true, success does nothing visible
     * beyond the base handling. Any failure, including a failed profile fetch after a good login,
     * shows the same wrong-credentials dialog.
     */
    public static void login(final IxvavioActivity context, final String username,
                             final String password, boolean isShowDialog, final boolean isSavePwd) {
        ProgressLoading progress = new ProgressLoading(context, "正在加载数据，请稍后...",
                !isShowDialog) {

            @Override
            protected void working() {
                // The two calls are separate statements, so the profile fetch runs even when login
                // returned false. Because it reads UserConnect.user, that field must already hold
                // a user object at this point.
                boolean suc = UserConnect.login(username, password);
                boolean infoSuc = UserConnect.getMyselfInfo(UserConnect.user.getUserid()+"",UserConnect.user.getUserid()+"");
                System.out.println("db bbb" + suc);
                System.out.println("db buc" + infoSuc);
                sendMessage((suc && infoSuc));
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                if (!isShowDialog) {
                    Toast toast = Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    // finish() only asks the activity to close, so the remember calls after it
                    // still run with the same context.
                    context.finish();
                    ServerFunction.rememberEmail(context, username);// 记住使用的邮箱
                    if (isSavePwd)// 如果记住密码，执行
                    {
                        ServerFunction.remeberUser(context, username, password);
                    }
                }
            }

            @Override
            protected void workFailued() {
                IxvavioSystemWarn.SystemDialogWarn(context, "系统提示", "用户名或密码错误",
                        null);
            }
        };
        progress.show();
    }

    /**
     * Creates an account and then, in the same job, logs in and loads the new user's profile. Both
     * the success toast and the failure dialog show UserConnect.message, so the connector's text
     * is what the user sees either way. On success the registration screen is finished, the email
     * is remembered (the password is not) and Main is opened through nextActivity. strAccessToken
     * and thirdPartyName go straight to UserConnect.register.
     */
    public static void register(final IxvavioActivity context, final String email,
                                final String nickName, final String password, final String gender,
                                String strAccessToken, String thirdPartyName) {
        ProgressLoading pl = new ProgressLoading(context, "正在加载数据，请稍后...", true) {

            @SuppressWarnings("static-access")
            @Override
            protected void working() {
                // The && chain short-circuits. Login is attempted only if registration succeeded,
                // and the profile read runs only after a successful login, because getMyselfInfo
                // is keyed on the id that login left in UserConnect.user. For example, if register
                // returns false, neither later call is made and failure is reported.
                boolean suc = UserConnect.register(email, nickName, password, gender,
                        strAccessToken, thirdPartyName);
                System.out.println("db bbb" + suc);
                // 注册成功后在这里（后台）登录并取得用户信息，都成功才打开Main
                sendMessage(suc && UserConnect.login(email, password)
                        && UserConnect.getMyselfInfo(UserConnect.user.getUserid()+"",UserConnect.user.getUserid()+""));
            }

            @Override
            protected void workSucessed() {
                Toast toast = Toast.makeText(context,
                        UserConnect.message, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // finish() does not stop this method, so Main is still started from this screen on
                // the next line.
                context.finish();
                ServerFunction.rememberEmail(context, email);// 记住使用的邮箱
                Intent intent = new Intent(context, Main.class);
                context.nextActivity(intent);
            }

            @Override
            protected void workFailued() {
                IxvavioSystemWarn.SystemDialogWarn(context, "系统提示",
                        UserConnect.message, null);
            }

        };
        pl.show();
    }

    /**
     * Fetches a page of tickets filtered by search text, parent and child sort ids, distance,
     * coordinates and city. On success it posts 1 when addQueue is set and 0 otherwise. The loader
     * is built on context.getParent(), which is null for an activity not embedded in another,
     * while the failure dialog uses context itself. addQueue also goes to the connector, and its
     * negation is the loader's third argument.
     */
    public static void getNearByTicketList(final IxvavioActivity context,
                                           final String searchName, final String psortid,
                                           final String sortId, final String distance,
                                           final String coordinatex, final String coordinatey,
                                           final String cityid, final String page, boolean local,
                                           final boolean addQueue) {
        ProgressLoading pl = new ProgressLoading(context.getParent(),
                "正在加载数据，请稍后...", !addQueue) {
            @Override
            protected void working() {
                boolean suc = ShoucangConnect
                        .getNearbyTicketList(searchName, psortid, sortId,
                                distance, coordinatex, coordinatey, cityid,
                                page, addQueue);
                System.out.println("db bbb" + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                if (addQueue) {
                    HttpRequest.handler.sendEmptyMessage(1);
                } else {
                    HttpRequest.handler.sendEmptyMessage(0);
                }
            }

            @Override
            protected void workFailued() {
                IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                        null);
            }

        };
        pl.show();
    }

    /**
     * Same flow as getNearByTicketList without the parent-sort and city filters. It fetches
     * through ShoucangConnect.getTicketList and posts 1 when addQueue is set, otherwise 0. Here
     * the loader is built on context itself, and its third argument is always true.
     */
    public static void getTicketList(final IxvavioActivity context,
                                     final String searchName, final String sortId,
                                     final String distance, final String coordinatex,
                                     final String coordinatey, final String page,
                                     boolean local, final boolean addQueue) {
        ProgressLoading pl = new ProgressLoading(context, "正在加载数据，请稍后...", true) {
            @Override
            protected void working() {
                boolean suc = ShoucangConnect.getTicketList(searchName, sortId,
                        distance, coordinatex, coordinatey, page, addQueue);
                System.out.println("db bbb" + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                if (addQueue) {
                    HttpRequest.handler.sendEmptyMessage(1);
                } else {
                    HttpRequest.handler.sendEmptyMessage(0);
                }
            }

            @Override
            protected void workFailued() {
                IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                        null);
            }

        };
        pl.show();
    }

    /**
     * Runs a ticket search with the given filters and page. When addQueue is false, success opens
     * SearchTicketResult with the search text in the likename extra. When addQueue is true,
     * success only posts 1 and opens nothing. The results are not put into the intent.
     */
    public static void searchTicketResult(final IxvavioActivity context,
                                          final String searchName, final String psortid,
                                          final String sortId, final String distance,
                                          final String coordinatex, final String coordinatey,
                                          final String page, boolean local, final boolean addQueue) {
        ProgressLoading pl = new ProgressLoading(context, "正在加载数据，请稍后...", true) {
            @Override
            protected void working() {
                boolean suc = ShoucangConnect.getTicketResult(searchName, psortid,
                        sortId, distance, coordinatex, coordinatey, page,
                        addQueue);
                System.out.println("db bbb" + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                if (!addQueue) {
                    Intent intent = new Intent(context, SearchTicketResult.class);
                    intent.putExtra("likename", searchName);
                    context.nextActivity(intent);
                } else {
                    HttpRequest.handler.sendEmptyMessage(1);
                }
            }

            @Override
            protected void workFailued() {
                IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                        null);
            }

        };
        pl.show();
    }

    /**
     * Searches users by likename and page. local takes precedence: when it is set,
     * SearchUserResult is opened with likename. Otherwise a set addQueue posts 1. When both flags
     * are false, success has no visible effect beyond the base handling.
     */
    public static void searchUser(final IxvavioActivity context,
                                  final String likename, final String page, final boolean local,
                                  final boolean addQueue) {
        ProgressLoading pl = new ProgressLoading(context, "正在加载数据，请稍后...", true) {
            @Override
            protected void working() {
                boolean suc = UserConnect.searchUserResult(likename, page, addQueue);
                System.out.println("db bbb" + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                if (local) {
                    Intent intent = new Intent(context,
                            SearchUserResult.class);
                    intent.putExtra("likename", likename);
                    context.nextActivity(intent);
                } else if (addQueue) {
                    HttpRequest.handler.sendEmptyMessage(1);
                }
            }

            @Override
            protected void workFailued() {
                IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                        null);
            }

        };
        pl.show();
    }

    /**
     * Downloads and decodes an image on the calling thread, with no loader and no handler. It
     * returns null for a malformed URL, for any IOException while connecting or reading, and when
     * BitmapFactory cannot decode the stream. Only the connect step gets a timeout (10000 ms); no
     * read timeout is set, so reading the body waits as long as the connection's default allows.
     */
    public static Bitmap returnBitMap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;

        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // Returns the still-null bitmap here, so every caller must check the result for null.
            return bitmap;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setConnectTimeout(10000);
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // If is.close() throws after a successful decode, the catch only logs. Because bitmap
            // was assigned first, the decoded image is still returned.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    /**
     * Loads either the current user's profile (checkmyself) or another user's profile, using
     * userid and userattentionid. For the own profile, refresh posts 4 instead of opening
     * MyUserInfo. Another user's profile always opens User, and refresh is not consulted on that
     * branch. The loaded profile is not put into either intent.
     */
    public static void getUserInfo(final Context context,
                                   final String userid, final String userattentionid,
                                   final boolean checkmyself, final boolean refresh) {
        ProgressLoading progress = new ProgressLoading(context, "正在加载数据，请稍后...",
                true) {

            @Override
            protected void working() {
                boolean suc;
                if (checkmyself) {
                    suc = UserConnect.getMyselfInfo(userid, userattentionid);// 我的信息
                } else {
                    suc = UserConnect.getUserInfo(userid, userattentionid);// 别人的信息
                }
                System.out.println("db bbb" + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                if (checkmyself) {
                    if (refresh) {
                        HttpRequest.handler.sendEmptyMessage(4);
                    } else {
                        Intent intent = new Intent(context, MyUserInfo.class);// 跳转
                        context.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, User.class);// 跳转
                    context.startActivity(intent);
                }

            }

            @Override
            protected void workFailued() {
                IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                        null);
            }

        };
        progress.show();
    }

    /**
     * Loads the city list for cityid through CityConnect and posts 1 on success. The loader's
     * third argument is the negation of isShowDialog.
     */
    public static void getCityList(final IxvavioActivity context,
                                   final String cityid, boolean isShowDialog) {
        ProgressLoading progress = new ProgressLoading(context, "正在加载数据，请稍后...",
                !isShowDialog) {

            @Override
            protected void working() {
                boolean suc = CityConnect.getCityList(cityid);
                System.out.println("db bbb" + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                HttpRequest.handler.sendEmptyMessage(1);
            }

            @Override
            protected void workFailued() {
                IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                        null);
            }

        };
        progress.show();
    }

    /**
     * Saves the profile fields and, when a bitmap is given, a new head image as Base64 JPEG text.
     * On success it posts 2 and shows a saved toast. On failure, UserConnect.wrongKey picks the
     * dialog: -3 shows KEY_PROBLEM, -2 shows the nickname-taken text, and any other value shows
     * the generic load failure.
     */
    public static void editUserInfo(final IxvavioActivity context,
                                    final String userid, final String nickname,
                                    final String mydesc, final String sex,
                                    final String province, final String city,
                                    final String area, final Bitmap bitmap, final String key,
                                    boolean isShowDialog) {
        ProgressLoading progress = new ProgressLoading(context, "正在加载数据，请稍后...",
                !isShowDialog) {

            @Override
            protected void working() {
                String headimg = "";
                if (bitmap != null) {
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    // JPEG quality is 90 of 100. Base64.DEFAULT inserts line breaks into the
                    // output, and the text goes to the connector as it is. With a null bitmap this
                    // block is skipped and headimg keeps its initial value.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bao);
                    headimg = Base64.encodeToString(bao.toByteArray(), Base64.DEFAULT);
                }
                boolean suc = UserConnect.editUserInfo(userid, nickname, mydesc,
                        sex, province, city, area, headimg, key);
                System.out.println("db bbb" + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                HttpRequest.handler.sendEmptyMessage(2);
                Toast toast = Toast.makeText(context, "信息保存成功",
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

            @Override
            protected void workFailued() {
                if (UserConnect.wrongKey == -3) {
                    IxvavioSystemWarn.SystemDialogWarn(context, "酷推提示", KEY_PROBLEM,
                            null);
                }
                else if (UserConnect.wrongKey == -2) {
                    IxvavioSystemWarn.SystemDialogWarn(context, "酷推提示",
                            "抱歉,该昵称太受欢迎了!", null);
                }
                else {
                    IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                            null);
                }
            }

        };
        progress.show();
    }

    /**
     * Fetches a page of favorites of the given type. Success posts 0 when addqueue is false and 1
     * when it is true. When the failure has FavoritesConnect.wrongKey at -3, KEY_PROBLEM is shown
     * and 0 is also posted, so the handler receives the same 0 as a non-addqueue success. Other
     * failures only show the generic dialog.
     */
    public static void getFavorites(final Activity context, final String userid,
                                    final String page, final String type, final String key,
                                    final boolean addqueue, boolean local) {
        ProgressLoading progress = new ProgressLoading(
                context, "正在加载数据，请稍后...", true) {

            @Override
            protected void working() {
                boolean suc = FavoritesConnect.getFavorites(userid, page, type, key,
                        addqueue);
                System.out.println("db bbb" + suc);
                sendMessage(suc);

            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                if (!addqueue) {
                    HttpRequest.handler.sendEmptyMessage(0);
                } else {
                    HttpRequest.handler.sendEmptyMessage(1);
                }
            }

            @Override
            protected void workFailued() {
                if (FavoritesConnect.wrongKey == -3) {
                    IxvavioSystemWarn.SystemDialogWarn(context, "酷推提示", KEY_PROBLEM,
                            null);
                    HttpRequest.handler.sendEmptyMessage(0);
                } else {
                    IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                            null);
                }
            }

        };
        progress.show();
    }

    /**
     * Loads a page of main topics; the loader takes local directly as its third argument. Success
     * posts 1 when addqueue is set, otherwise 0. A -3 failure shows KEY_PROBLEM and also posts 0,
     * as in getFavorites. Other failures only show the generic dialog.
     */
    public static void getMainTopic(final IxvavioActivity context, final String userid,
                                    final String page, final String key, final boolean addqueue,
                                    boolean local) {
        ProgressLoading progress = new ProgressLoading(
                context, "正在加载数据，请稍后...", local) {

            @Override
            protected void working() {
                boolean suc = TopicConnect.getMainTopic(userid, page, key, addqueue);
                System.out.println("db bbb" + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                if (addqueue) {
                    HttpRequest.handler.sendEmptyMessage(1);
                } else {
                    HttpRequest.handler.sendEmptyMessage(0);
                }
            }

            @Override
            protected void workFailued() {
                if (TopicConnect.wrongKey == -3) {
                    IxvavioSystemWarn.SystemDialogWarn(context, "酷推提示", KEY_PROBLEM,
                            null);
                    HttpRequest.handler.sendEmptyMessage(0);
                } else {
                    IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                            null);
                }
            }

        };
        progress.show();
    }

    /**
     * Loads private-letter comments for userid through TopicConnect and posts 0 on success. A -3
     * failure shows KEY_PROBLEM and posts 0 as well, so the handler gets 0 both when the load
     * worked and when wrongKey was -3.
     */
    public static void getPrivateLetterComment(final Activity context,
                                               final String userid, final String key, final boolean local) {
        ProgressLoading progress = new ProgressLoading(
                context, "正在加载数据，请稍后...", local) {

            @Override
            protected void working() {
                boolean suc = TopicConnect.getPrivateLetterComment(userid, key);
                System.out.println("db bbb" + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                HttpRequest.handler.sendEmptyMessage(0);
            }

            @Override
            protected void workFailued() {
                if (TopicConnect.wrongKey == -3) {
                    IxvavioSystemWarn.SystemDialogWarn(context, "酷推提示", KEY_PROBLEM,
                            null);
                    HttpRequest.handler.sendEmptyMessage(0);
                } else {
                    IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                            null);
                }
            }

        };
        progress.show();
    }

    /**
     * Posts a comment on a ticket log entry; ticketlogid, tablename, corpid and ticketid go to the
     * connector unchanged. Success shows a toast and posts 1. Failure shows KEY_PROBLEM for -3 and
     * the generic dialog otherwise, and posts nothing.
     */
    @SuppressWarnings("static-access")
    public static void sendTicketCommentMessage(final Context context,
                                                final String userid, final String ticketlogid,
                                                final String tablename, final String comment,
                                                final String corpid, final String ticketid,
                                                final String key) {
        ProgressLoading progress = new ProgressLoading(
                context, "正在加载数据，请稍后...", true) {

            @Override
            protected void working() {
                boolean suc = TopicConnect.sendTicketCommentMessage(userid,
                        ticketlogid, tablename, comment, corpid, ticketid, key);
                System.out.println("db bbb" + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                Toast toast = Toast.makeText(context, "评论成功",
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                HttpRequest.handler.sendEmptyMessage(1);
            }

            @Override
            protected void workFailued() {
                if (TopicConnect.wrongKey == -3) {
                    IxvavioSystemWarn.SystemDialogWarn(context, "酷推提示", KEY_PROBLEM,
                            null);
                } else {
                    IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                            null);
                }
            }

        };
        progress.show();
    }

    /**
     * Publishes a new post with text and an optional picture, using the same encoding steps as
     * editUserInfo but at JPEG quality 100. When bitmap is null, img keeps its initial value.
     * Success shows a toast and posts 1. Failures post nothing.
     */
    public static void SendNewMessage(final IxvavioActivity context,
                                      final String userid, final String blognote,
                                      final Bitmap bitmap, final String key) {
        ProgressLoading progress = new ProgressLoading(
                context, "正在加载数据，请稍后...", true) {

            @Override
            protected void working() {
                int compressPer = 100;
                String img = "";
                if (bitmap != null) {
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, compressPer, bao);
                    img = Base64.encodeToString(bao.toByteArray(), Base64.DEFAULT);
                }
                boolean suc = TopicConnect.sendNewMessage(userid, blognote, img, key);
                System.out.println("db bbb" + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                Toast toast = Toast.makeText(context, "发布成功",
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                HttpRequest.handler.sendEmptyMessage(1);
            }

            @Override
            protected void workFailued() {
                if (TopicConnect.wrongKey == -3) {
                    IxvavioSystemWarn.SystemDialogWarn(context, "酷推提示", KEY_PROBLEM,
                            null);
                } else {
                    IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                            null);
                }
            }

        };
        progress.show();
    }

    /**
     * Loads one user's topics as seen by myuserid. local wins over addqueue: it opens MyTopic with
     * userid as an extra. Otherwise addqueue posts 1, and 0 is posted when both are false. A -3
     * failure shows KEY_PROBLEM without posting anything, unlike getMainTopic.
     */
    public static void getTheTopicList(final IxvavioActivity context,
                                       final String myuserid, final String userid,
                                       final String page, final String key,
                                       final boolean addqueue, final boolean local) {
        ProgressLoading progress = new ProgressLoading(
                context, "正在加载数据，请稍后...", true) {

            @Override
            protected void working() {
                boolean suc = TopicConnect.getSingleAllTopic(myuserid, userid, page,
                        key, addqueue);
                System.out.println("db bbb" + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                if (local) {
                    Intent intent = new Intent(context, MyTopic.class);
                    intent.putExtra("userid", userid);
                    context.nextActivity(intent);
                } else if (addqueue) {
                    HttpRequest.handler.sendEmptyMessage(1);
                } else {
                    HttpRequest.handler.sendEmptyMessage(0);
                }
            }

            @Override
            protected void workFailued() {
                if (TopicConnect.wrongKey == -3) {
                    IxvavioSystemWarn.SystemDialogWarn(context, "酷推提示", KEY_PROBLEM,
                            null);
                } else {
                    IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                            null);
                }
            }

        };
        progress.show();
    }

    /**
     * Loads a page of the conversation between userid and talktoid; the loader's third argument is
     * local || addqueue. Success codes follow a priority: addqueue posts 3, else local posts 1,
     * else 4 is posted. For example, local true with addqueue true gives 3, and both false gives
     * 4. Failures post nothing.
     */
    public static void getPrivateLetterDialog(final Activity context,
                                              final String userid, final String talktoid, final String page,
                                              final String key, final boolean addqueue, final boolean local) {
        ProgressLoading progress = new ProgressLoading(
                context, "正在加载数据，请稍后...", local || addqueue) {

            @Override
            protected void working() {
                boolean suc = MessageConnect.getPrivateLetterDialog(userid, talktoid,
                        page, key, addqueue);
                System.out.println("db bbb" + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                if (addqueue) {
                    HttpRequest.handler.sendEmptyMessage(3);
                } else if (local) {
                    HttpRequest.handler.sendEmptyMessage(1);
                } else {
                    HttpRequest.handler.sendEmptyMessage(4);
                }
            }

            @Override
            protected void workFailued() {
                if (MessageConnect.wrongKey == -3) {
                    IxvavioSystemWarn.SystemDialogWarn(context, "酷推提示", KEY_PROBLEM,
                            null);
                } else {
                    IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                            null);
                }
            }

        };
        progress.show();
    }

    /**
     * Loads one topic's detail, then opens TopicDetail with the list position as an extra. It uses
     * startActivityForResult with request code 4253, so the result returns to context's
     * onActivityResult under that code. This path posts nothing to the handler.
     */
    public static void getTopicDetail(final IxvavioActivity context,
                                      final String myuserid, final String userid,
                                      final String microblogid, final int position, final String key) {
        ProgressLoading progress = new ProgressLoading(
                context, "正在加载数据，请稍后...", true) {

            @Override
            protected void working() {
                boolean suc = TopicConnect.getTopicDetail(myuserid, userid,
                        microblogid, key);
                System.out.println("db bbb" + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                Intent intent = new Intent(context, TopicDetail.class);
                intent.putExtra("position", position);
                context.startActivityForResult(intent, 4253);
            }

            @Override
            protected void workFailued() {
                if (TopicConnect.wrongKey == -3) {
                    IxvavioSystemWarn.SystemDialogWarn(context, "酷推提示", KEY_PROBLEM,
                            null);
                } else {
                    IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                            null);
                }
            }

        };
        progress.show();
    }

    /**
     * Reposts blogid from srcuserid together with the user's note. imgadd is a string passed
     * through as it is; nothing is encoded here. Success shows a toast and posts 0.
     */
    public static void sendTopicSrc(final IxvavioActivity context,
                                    final String userid, final String note, final String imgadd,
                                    final String blogid, final String srcuserid, final String key) {
        ProgressLoading progress = new ProgressLoading(
                context, "正在加载数据，请稍后...", true) {

            @Override
            protected void working() {
                boolean suc = TopicConnect.srcMyTopic(userid, note, imgadd, blogid,
                        srcuserid, key);
                System.out.println("db bbb" + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                Toast toast = Toast.makeText(context, "转发成功",
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                HttpRequest.handler.sendEmptyMessage(0);
            }

            @Override
            protected void workFailued() {
                if (TopicConnect.wrongKey == -3) {
                    IxvavioSystemWarn.SystemDialogWarn(context, "酷推提示", KEY_PROBLEM,
                            null);
                } else {
                    IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                            null);
                }
            }

        };
        progress.show();
    }

    /**
     * Loads the comments of a topic; local is also the loader's third argument. With local set,
     * success opens TopicComment with no extras. Without it, success finishes context and opens
     * nothing.
     */
    public static void commentTopicSrc(final IxvavioActivity context,
                                       final String myuserid, final String userid,
                                       final String microblogid, final String key, final boolean local) {
        ProgressLoading progress = new ProgressLoading(
                context, "正在加载数据，请稍后...", local) {

            @Override
            protected void working() {
                boolean suc = TopicConnect.commentMyTopic(myuserid, userid,
                        microblogid, key);
                System.out.println("db bbb" + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                if (local) {
                    Intent intent = new Intent(context, TopicComment.class);
                    context.nextActivity(intent);
                } else {
                    context.finish();
                }
            }

            @Override
            protected void workFailued() {
                if (TopicConnect.wrongKey == -3) {
                    IxvavioSystemWarn.SystemDialogWarn(context, "酷推提示", KEY_PROBLEM,
                            null);
                } else {
                    IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                            null);
                }
            }

        };
        progress.show();
    }

    /**
     * Loads a page of private-letter threads through MessageConnect. Success posts 3 when addqueue
     * is set and 1 otherwise. A -3 failure shows no dialog and posts 1, so the handler receives
     * the same code as a non-addqueue success. Other failures show the generic dialog.
     */
    public static void getPrivateLetterList(final Context context,
                                            final String userid, final String page, final String key,
                                            final boolean addqueue, boolean local) {
        ProgressLoading progress = new ProgressLoading(
                context, "正在加载数据，请稍后...", true) {

            @Override
            protected void working() {
                boolean suc = MessageConnect.privateLetterList(userid, page, key,
                        addqueue);
                System.out.println("db bbb" + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                if (addqueue) {
                    HttpRequest.handler.sendEmptyMessage(3);
                } else {
                    HttpRequest.handler.sendEmptyMessage(1);
                }
            }

            @Override
            protected void workFailued() {
                if (MessageConnect.wrongKey == -3) {
                    HttpRequest.handler.sendEmptyMessage(1);
                } else {
                    IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                            null);
                }
            }

        };
        progress.show();
    }

    /**
     * Calls MessageConnect.deleteAllPrivateLetter for userid and senduserid. Success posts 2 with
     * no toast. Failures show a delete-failed dialog, or KEY_PROBLEM when wrongKey is -3.
     */
    public static void deleteAllPrivateLetter(final Context context,
                                              final String userid, final String senduserid,
                                              final String key) {
        ProgressLoading progress = new ProgressLoading(
                context, "正在加载数据，请稍后...", true) {

            @Override
            protected void working() {
                boolean suc = MessageConnect.deleteAllPrivateLetter(userid,
                        senduserid, key);
                System.out.println("db bbb" + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                HttpRequest.handler.sendEmptyMessage(2);
            }

            @Override
            protected void workFailued() {
                if (MessageConnect.wrongKey == -3) {
                    IxvavioSystemWarn.SystemDialogWarn(context, "酷推提示", KEY_PROBLEM,
                            null);
                } else {
                    IxvavioSystemWarn.SystemDialogWarn(context, "",
                            "删除失败，请稍候再试", null);
                }
            }

        };
        progress.show();
    }

    /**
     * Same handling as deleteAllPrivateLetter, applied to a single messageid. It posts the same 2
     * on success, so one handler code covers both kinds of deletion.
     */
    public static void deleteSinglePrivateLetter(final Context context,
                                                 final String userid, final String messageid, final String key) {
        ProgressLoading progress = new ProgressLoading(
                context, "正在加载数据，请稍后...", true) {

            @Override
            protected void working() {
                boolean suc = MessageConnect.deleteSinglePrivateLetter(userid,
                        messageid, key);
                System.out.println("db bbb" + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                HttpRequest.handler.sendEmptyMessage(2);
            }

            @Override
            protected void workFailued() {
                if (MessageConnect.wrongKey == -3) {
                    IxvavioSystemWarn.SystemDialogWarn(context, "酷推提示", KEY_PROBLEM,
                            null);
                } else {
                    IxvavioSystemWarn.SystemDialogWarn(context, "",
                            "删除失败，请稍候再试", null);
                }
            }

        };
        progress.show();
    }

    /**
     * Deletes the topic microblogid for userid. Success shows a toast and posts 2, the same code
     * the letter deletions use. Failures post nothing.
     */
    public static void cancelMyTopic(final IxvavioActivity context,
                                     final String userid, final String microblogid, final String key) {
        ProgressLoading progress = new ProgressLoading(
                context, "正在加载数据，请稍后...", true) {

            @Override
            protected void working() {
                boolean suc = TopicConnect.cancelMyTopic(userid, microblogid, key);
                System.out.println("db bbb" + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                Toast toast = Toast.makeText(context, "删除成功",
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                HttpRequest.handler.sendEmptyMessage(2);
            }

            @Override
            protected void workFailued() {
                if (TopicConnect.wrongKey == -3) {
                    IxvavioSystemWarn.SystemDialogWarn(context, "酷推提示", KEY_PROBLEM,
                            null);
                } else {
                    IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                            null);
                }
            }

        };
        progress.show();
    }

    /**
     * Sends a comment on blogid and passes feeduserid along to the connector. Success shows a
     * toast and posts 0. Failures post nothing.
     */
    public static void commentTopic(final IxvavioActivity context,
                                    final String userid, final String content,
                                    final String blogid, final String feeduserid, final String key) {
        ProgressLoading progress = new ProgressLoading(
                context, "正在加载数据，请稍后...", true) {

            @Override
            protected void working() {
                boolean suc = TopicConnect.sendlTopicComment(userid, content,
                        blogid, feeduserid, key);
                System.out.println("db bbb" + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                Toast toast = Toast.makeText(context, "发表成功",
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                HttpRequest.handler.sendEmptyMessage(0);
            }

            @Override
            protected void workFailued() {
                if (TopicConnect.wrongKey == -3) {
                    IxvavioSystemWarn.SystemDialogWarn(context, "酷推提示", KEY_PROBLEM,
                            null);
                } else {
                    IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                            null);
                }
            }

        };
        progress.show();
    }

    /**
     * Loads a ticket's detail and then its comment list. Both calls always run, and success needs
     * both. When local is false, Ticket is opened with no extras. When local is true, success
     * opens nothing and posts nothing.
     */
    public static void getTicketDetail(final Context context,
                                       final String ticketid, boolean isShowDialog, final boolean local) {
        ProgressLoading progress = new ProgressLoading(context, "正在加载数据，请稍后...",
                !isShowDialog) {

            @Override
            protected void working() {
                boolean suc = TicketConnect.getTicketDetail(ticketid);
                boolean list = TicketConnect.getTicketDetailList(ticketid);// 评论信息
                System.out.println("db bbb" + suc);
                sendMessage(suc && list);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                if (!local) {
                    Intent intent = new Intent(context, Ticket.class);
                    context.startActivity(intent);// 跳转详细页
                }
            }

            @Override
            protected void workFailued() {
                IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                        null);
            }

        };
        progress.show();
    }

    /**
     * Works like getTicketDetail for a collected ticket. The detail call also takes favid, userid
     * and key, and success always opens TicketHasCode with favid and ticketid as extras. On
     * failure, TicketConnect.wrongKey -3 shows KEY_PROBLEM and any other value shows the generic
     * dialog.
     */
    public static void getTicketDetailHasCode(final Activity context,
                                              final String ticketid, final String favid, final String userid,
                                              final String key, boolean isShowDialog) {
        ProgressLoading progress = new ProgressLoading(context, "正在加载数据，请稍后...",
                !isShowDialog) {

            @Override
            protected void working() {
                boolean suc = TicketConnect.getTicketDetailwithCode(ticketid, favid,
                        userid, key);
                boolean list = TicketConnect.getTicketDetailList(ticketid);// 评论信息
                System.out.println("db bbb" + suc);
                sendMessage(suc && list);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                Intent intent = new Intent(context, TicketHasCode.class);
                intent.putExtra("favid", favid);
                intent.putExtra("ticketid", ticketid);
                context.startActivity(intent);// 跳转详细页
            }

            @Override
            protected void workFailued() {
                if (TicketConnect.wrongKey == -3) {
                    IxvavioSystemWarn.SystemDialogWarn(context, "酷推提示", KEY_PROBLEM,
                            null);
                } else {
                    IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                            null);
                }
            }

        };
        progress.show();
    }

    /**
     * Removes favorite favid for ticketid. The toast and the 2 code are both gated on
     * !isShowDialog, so a caller passing isShowDialog true gets no feedback on success. Failures
     * always show a dialog: KEY_PROBLEM for -3, with an empty title unlike the titled -3 dialogs
     * elsewhere, or a remove-failed text.
     */
    public static void canelFavorites(final Activity context,
                                      final String userid, final String ticketid,
                                      final String favid, final String key, final boolean isShowDialog) {
        ProgressLoading progress = new ProgressLoading(context, "正在进行删除，请稍候。。。",
                !isShowDialog) {

            @Override
            protected void working() {
                boolean suc = FavoritesConnect.canelFavorites(userid, ticketid,
                        favid, key);
                System.out.println("db bbb" + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                if (!isShowDialog) {
                    Toast toast = Toast.makeText(context, "取消收藏成功",
                            Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    HttpRequest.handler.sendEmptyMessage(2);
                }
            }

            @Override
            protected void workFailued() {
                if (FavoritesConnect.wrongKey == -3) {
                    IxvavioSystemWarn.SystemDialogWarn(context, "", KEY_PROBLEM,
                            null);
                } else {
                    IxvavioSystemWarn.SystemDialogWarn(context, "", "取消收藏失败，请稍候再试",
                            null);
                }

            }

        };
        progress.show();
    }

    // 获取关注列表
    public static void getFocus(final IxvavioActivity context,
                                final String userid, final String page, final boolean local,
                                final boolean addqueue) {
        // Loads a page of the users that userid follows; the loader's third argument is !addqueue.
        // addqueue wins and posts 1. Otherwise local opens UserFocus with userid as an extra. With
        // both false, success has no visible effect. Failures show only the generic dialog, and no
        // wrongKey is checked.
        ProgressLoading progress = new ProgressLoading(context, "正在加载数据，请稍后...",
                !addqueue) {
            @Override
            protected void working() {
                boolean suc = FriendsConnect.getFocus(userid, page, addqueue);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                if (addqueue) {
                    HttpRequest.handler.sendEmptyMessage(1);
                } else if (local) {
                    Intent intent = new Intent(context, UserFocus.class);
                    intent.putExtra("userid", userid);
                    context.nextActivity(intent);
                }

            }

            @Override
            protected void workFailued() {
                IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                        null);
            }

        };
        progress.show();
    }

    /**
     * Loads a page of userid's fans. Without addqueue, success opens UserFans with userid as an
     * extra through startActivity. With addqueue, it posts 1 instead.
     */
    public static void getFans(final Activity context,
                               final String userid, final String page,
                               boolean isShowDialog, final boolean addqueue) {
        ProgressLoading progress = new ProgressLoading(context, "正在加载数据，请稍后...",
                !isShowDialog) {

            @Override
            protected void working() {
                boolean suc = FriendsConnect.getFans(userid, page, addqueue);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                if (!addqueue) {
                    Intent intent = new Intent(context, UserFans.class);
                    intent.putExtra("userid", userid);
                    context.startActivity(intent);
                } else {
                    HttpRequest.handler.sendEmptyMessage(1);
                }

            }

            @Override
            protected void workFailued() {
                IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                        null);
            }

        };
        progress.show();
    }

    /**
     * Loads corpid's tickets. Without addqueue, success opens CorpTicketList with corpName as an
     * extra. With addqueue, it posts 1. corpName is used only for that extra, not for the request.
     */
    public static void getCorpTickets(final IxvavioActivity context,
                                      final String corpid, final String corpName,
                                      boolean isShowDialog, final boolean addqueue) {
        ProgressLoading progress = new ProgressLoading(context, "正在加载数据，请稍后...",
                !isShowDialog) {
            @Override
            protected void working() {
                boolean suc = TicketConnect.getCorpTicketList(corpid, addqueue);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                if (!addqueue) {
                    Intent intent = new Intent(context, CorpTicketList.class);
                    intent.putExtra("corpName", corpName);
                    context.nextActivity(intent);
                } else {
                    HttpRequest.handler.sendEmptyMessage(1);
                }

            }

            @Override
            protected void workFailued() {
                IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                        null);
            }

        };
        progress.show();
    }

    /**
     * Loads a shop's info for userid and attentionid, then the shop's details by attentionid
     * alone. Both calls always run, and success requires both. Success opens Corp with no extras
     * and posts nothing.
     */
    public static void getCorpInfo(final Context context,
                                   final String userid, final String attentionid, boolean local,
                                   boolean isShowDialog) {
        ProgressLoading progress = new ProgressLoading(context, "正在加载数据，请稍后...",
                !isShowDialog) {
            @Override
            protected void working() {
                boolean suc = ShopConnect.getShopInfo(userid, attentionid);
                boolean detailSuc = ShopConnect.getShopDetail(attentionid);
                System.out.println("result " + suc + detailSuc);
                sendMessage(suc && detailSuc);
            }

            @Override
            protected void workSucessed() {
                Intent intent = new Intent(context, Corp.class);
                context.startActivity(intent);
            }

            @Override
            protected void workFailued() {
                IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                        null);
            }

        };
        progress.show();
    }

    /**
     * Loads the famous-shop list for sortid and userid. On success it opens FamousCrop with no
     * extras; on failure it shows the generic dialog.
     */
    public static void getFamoutsCorpList(final Context context,
                                          final String sortid, final String userid,
                                          boolean isShowDialog) {
        ProgressLoading progress = new ProgressLoading(context, "正在加载数据，请稍后...",
                !isShowDialog) {

            @Override
            protected void working() {
                boolean suc = ShopConnect.getFamousCorpList(sortid, userid);
                System.out.println("result " + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                Intent intent = new Intent(context, FamousCrop.class);
                context.startActivity(intent);
            }

            @Override
            protected void workFailued() {
                IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                        null);
            }

        };
        progress.show();
    }

    /**
     * Loads a page of the city's social list. Without addqueue, success opens CitySocial. With
     * addqueue, it posts 0, not the 1 that most paged loaders here use.
     */
    public static void getCitySocialList(final Context context,
                                         final String city, final String userid, final String page,
                                         final boolean addqueue, boolean isShowDialog) {
        ProgressLoading progress = new ProgressLoading(context, "正在加载数据，请稍后...",
                !isShowDialog) {

            @Override
            protected void working() {
                boolean suc = ShopConnect.getCitySocialList(city, userid, page,
                        addqueue);
                System.out.println("result " + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                if (!addqueue) {
                    Intent intent = new Intent(context, CitySocial.class);
                    context.startActivity(intent);
                } else {
                    HttpRequest.handler.sendEmptyMessage(0);
                }

            }

            @Override
            protected void workFailued() {
                IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                        null);
            }

        };
        progress.show();
    }

    /**
     * 返回店铺影像
     */
    public static void getCorpImg(final IxvavioActivity context,
                                  final String ticketid, final boolean local, boolean isShowDialog) {
        // Loads the shop images through ShopConnect.getShopImage, keyed by ticketid. When local is
        // false, success opens GalleryActivity with ticketid as an extra. When local is true,
        // success does nothing visible.
        ProgressLoading progress = new ProgressLoading(context, "正在加载数据，请稍后...",
                !isShowDialog) {
            @Override
            protected void working() {
                boolean image = ShopConnect.getShopImage(ticketid);
                System.out.println("result " + image);
                sendMessage(image);
            }

            @Override
            protected void workSucessed() {
                if (!local) {
                    Intent intent = new Intent(context, GalleryActivity.class);
                    intent.putExtra("ticketid", ticketid);
                    context.nextActivity(intent);
                }
            }

            @Override
            protected void workFailued() {
                IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                        null);
            }

        };
        progress.show();
    }

    /**
     * Makes userid follow attentionid through ShopConnect. Success posts 1 with no toast.
     * cancelAttention is the counterpart and posts 2, so one handler can tell the two outcomes
     * apart.
     */
    public static void addAttention(final IxvavioActivity context, final String userid,
                                    final String attentionid, final String key, boolean isShowDialog) {
        ProgressLoading progress = new ProgressLoading(
                context, "正在加载数据，请稍后...", !isShowDialog) {
            @Override
            protected void working() {
                boolean suc = ShopConnect.addAttentioned(userid, attentionid, key);
                System.out.println("result " + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                HttpRequest.handler.sendEmptyMessage(1);
            }

            @Override
            protected void workFailued() {
                if (ShopConnect.wrongKey == -3) {
                    IxvavioSystemWarn.SystemDialogWarn(context, "酷推提示", KEY_PROBLEM,
                            null);
                } else {
                    IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                            null);
                }
            }

        };
        progress.show();
    }

    /**
     * Takes the same arguments as addAttention and undoes it. Success posts 2. Failures mirror
     * addAttention's: KEY_PROBLEM for -3, the generic dialog otherwise.
     */
    public static void cancelAttention(final IxvavioActivity context,
                                       final String userid, final String attentionid,
                                       final String key, boolean isShowDialog) {
        ProgressLoading progress = new ProgressLoading(context, "正在加载数据，请稍后...",
                !isShowDialog) {
            @Override
            protected void working() {
                boolean suc = ShopConnect.cancelAttentioned(userid, attentionid, key);
                System.out.println("result " + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                HttpRequest.handler.sendEmptyMessage(2);
            }

            @Override
            protected void workFailued() {
                if (ShopConnect.wrongKey == -3) {
                    IxvavioSystemWarn.SystemDialogWarn(context, "酷推提示", KEY_PROBLEM,
                            null);
                } else {
                    IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                            null);
                }
            }

        };
        progress.show();
    }

    /**
     * Loads tickets sorted by sortid within distance of lat and lon. Success posts 3, and nothing
     * is attached to the message.
     */
    public static void getTicketSort(final IxvavioActivity context, final String sortid,
                                     final String distance, final String lat,
                                     final String lon, boolean isShowDialog) {
        ProgressLoading progress = new ProgressLoading(
                context, "正在加载数据，请稍后...", !isShowDialog) {
            @Override
            protected void working() {
                boolean suc = TicketConnect.TicketsSort(sortid, distance, lat, lon);
                System.out.println("result " + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                HttpRequest.handler.sendEmptyMessage(3);
            }

            @Override
            protected void workFailued() {
                IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                        null);
            }

        };
        progress.show();
    }

    /**
     * 收藏一个Ticket
     */
    public static void collectTicket(final IxvavioActivity context,
                                     final String userid, final String ticketid,
                                     final String corpid, final String time, final String key,
                                     boolean isShowDialog) {
        // One object for this one request. collectTickets fills it in working(), and
        // workSucessed reads its code, so the same object links the two callbacks. It is made
        // before the loader, whose constructor already starts working().
        final Tickets ticket = new Tickets();
        // Collects the ticket for userid through TicketConnect. On success it shows a toast,
        // raises the collect count of UserConnect.user, and posts what=1 carrying the ticket's
        // code. On failure, the dialog or toast is chosen by TicketConnect.wrongKey.
        ProgressLoading progress = new ProgressLoading(context, "正在加载数据，请稍后...",
                !isShowDialog) {
            @Override
            protected void working() {
                boolean suc = TicketConnect.collectTickets(userid, ticketid, corpid,
                        key, ticket);
                System.out.println("result " + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                Toast toast = Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // Only the in-memory count changes, and it is not re-read from the server here.
                // For example, a user at 4 collected tickets shows 5 after this success.
                UserConnect.user.setCollect(UserConnect.user.getCollect() + 1);
                // A Message with a Bundle is used instead of sendEmptyMessage because the handler
                // needs the code string. getCode is read here, after working() has filled ticket.
                Message msg = new Message();
                msg.what = 1;
                Bundle data = new Bundle();
                data.putString("code", ticket.getCode());
                msg.setData(data);
                HttpRequest.handler.sendMessage(msg);
            }

            @Override
            protected void workFailued() {
                // For -5, time is inserted as the per-person count in the limit text; with time
                // "3", the dialog states a limit of 3. For -2, a short toast about the full
                // collection is shown instead of a dialog.
                if (TicketConnect.wrongKey == -3) {
                    IxvavioSystemWarn.SystemDialogWarn(context, "酷推提示", KEY_PROBLEM,
                            null);
                } else if (TicketConnect.wrongKey == -5) {
                    IxvavioSystemWarn.SystemDialogWarn(context, "酷推提示",
                            "本券限每人只能下载使用" + time
                                    + "次，已超过该券的使用及收藏次数!", null);
                } else if (TicketConnect.wrongKey == -2) {
                    Toast toast = Toast.makeText(context, "收藏夹已满", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                            null);
                }

            }

        };
        progress.show();
    }

    /**
     * Loads a ticket's comments and, on success, opens TicketComment with no extras. Failures show
     * the generic dialog.
     */
    public static void TicketsCommentList(final IxvavioActivity context,
                                          final String ticketid, boolean isShowDialog) {
        ProgressLoading progress = new ProgressLoading(
                context, "正在加载数据，请稍后...", !isShowDialog) {
            @Override
            protected void working() {
                boolean suc = TicketConnect.TicketsComments(ticketid);
                System.out.println("result " + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                Intent intent = new Intent(context, TicketComment.class);
                context.nextActivity(intent);
            }

            @Override
            protected void workFailued() {
                IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                        null);
            }

        };
        progress.show();
    }

    /**
     * Sends message from userid to talktoid. Success shows a toast and posts 0. The -3 dialog here
     * has an empty title.
     */
    public static void replyMessage(final IxvavioActivity context,
                                    final String userid, final String talktoid,
                                    final String message, final String key) {
        ProgressLoading pl = new ProgressLoading(context, "正在发送数据，请稍后...", true) {
            @Override
            protected void working() {
                boolean suc = MessageConnect.sendMessageDialog(userid, talktoid,
                        message, key);
                System.out.println("db bbb" + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                Toast toast = Toast.makeText(context, "发送成功",
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                HttpRequest.handler.sendEmptyMessage(0);
            }

            @Override
            protected void workFailued() {
                if (MessageConnect.wrongKey == -3) {
                    IxvavioSystemWarn.SystemDialogWarn(context, "", KEY_PROBLEM,
                            null);
                } else {
                    IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                            null);
                }

            }

        };
        pl.show();
    }

    /**
     * Sends a report about corpid's ticketid with the user's text. It uses the same success code
     * (0) and the same failure texts as replyMessage.
     */
    public static void accusationMessage(final IxvavioActivity context,
                                         final String userid, final String corpid,
                                         final String ticketid, final String message, final String key) {
        ProgressLoading pl = new ProgressLoading(context, "正在发送数据，请稍后...", true) {
            @Override
            protected void working() {
                boolean suc = MessageConnect.accusationMessage(userid, corpid,
                        ticketid, message, key);
                System.out.println("db bbb" + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                Toast toast = Toast.makeText(context, "举报成功",
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                HttpRequest.handler.sendEmptyMessage(0);
            }

            @Override
            protected void workFailued() {
                if (MessageConnect.wrongKey == -3) {
                    IxvavioSystemWarn.SystemDialogWarn(context, "", KEY_PROBLEM,
                            null);
                } else {
                    IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                            null);
                }

            }

        };
        pl.show();
    }

    /**
     * Binds the third-party token to userid. Success shows a toast and posts 1. Failure posts 2
     * and shows UserConnect.BlogResult as a toast, so the failure text comes from the connector.
     */
    public static void bindByThirdParty(final Activity context,
                                        final String userid, final String strAccessToken,
                                        final String thirdPartyName, boolean isShowDialog) {
        ProgressLoading progress = new ProgressLoading(
                context, "正在加载数据，请稍后...", !isShowDialog) {
            @Override
            protected void working() {
                boolean suc = UserConnect.bindThirdParty(userid, strAccessToken,
                        thirdPartyName);
                System.out.println("db bbb" + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                Toast toast = Toast.makeText(context, "授权成功",
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                HttpRequest.handler.sendEmptyMessage(1);
            }

            @Override
            protected void workFailued() {
                HttpRequest.handler.sendEmptyMessage(2);
                Toast toast = Toast.makeText(context,
                        UserConnect.BlogResult, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        };
        progress.show();
    }

    /**
     * Logs in with a third-party token. Success posts 0 and leaves any navigation to the handler.
     * Failure shows a connection-failed toast and posts 3. Both outcomes post, so the handler must
     * be set even when only failure is expected.
     */
    public static void loginByThirdParty(final Activity context,
                                         final String strAccessToken, final String thirdPartyName,
                                         boolean isShowDialog) {
        ProgressLoading progress = new ProgressLoading(
                context, "正在加载数据，请稍后...", !isShowDialog) {
            @Override
            protected void working() {
                boolean suc = UserConnect.loginThirdParty(strAccessToken,
                        thirdPartyName);
                System.out.println("db bbb" + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                HttpRequest.handler.sendEmptyMessage(0);
            }

            @Override
            protected void workFailued() {
                Toast toast = Toast.makeText(context, "连接失败",
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                HttpRequest.handler.sendEmptyMessage(3);
            }
        };
        progress.show();
    }

    /**
     * Refreshes the bind type for UserConnect.user's id, then shares messageBody under the name
     * "sina" using that user's sina user id. Both calls run, the share even when the bind-type
     * lookup failed, and success needs both. Success shows a toast and finishes the calling
     * screen. No handler code is posted.
     */
    public static void shareToSinaBlog(final Activity context,
                                       final String messageBody, boolean isShowDialog) {
        ProgressLoading progress = new ProgressLoading(
                context, "正在加载数据，请稍后...", !isShowDialog) {
            @Override
            protected void working() {
                boolean suc = UserConnect.getThirdPartyBindType(UserConnect.user.getUserid()+"");
                boolean shareSuc = UserConnect.shareToThirdParty(UserConnect.user.getSinauserid(), "sina", messageBody);
                System.out.println("db bbb" + suc);
                sendMessage(suc && shareSuc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                Toast toast = Toast.makeText(context, "成功分享到新浪微博",
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                context.finish();
            }

            @Override
            protected void workFailued() {
                IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                        null);
            }
        };
        progress.show();
    }

    /**
     * Looks up bind types and posts 0 on success. The id sent to the server is read from
     * UserConnect.user, not from the userid argument.
     */
    public static void getPartyBindType(final Activity context,
                                        final String userid, boolean isShowDialog) {
        ProgressLoading progress = new ProgressLoading(
                context, "正在加载数据，请稍后...", !isShowDialog) {
            @Override
            protected void working() {
                boolean suc = UserConnect.getThirdPartyBindType(UserConnect.user.getUserid()+"");
                System.out.println("db bbb" + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                HttpRequest.handler.sendEmptyMessage(0);
            }

            @Override
            protected void workFailued() {
                IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                        null);
            }
        };
        progress.show();
    }

    /**
     * Same sequence as shareToSinaBlog, but with the qq user id and the name "qq". Success shows a
     * different toast and finishes the calling screen.
     */
    public static void shareToQQBlog(final Activity context,
                                     final String messageBody, boolean isShowDialog) {
        ProgressLoading progress = new ProgressLoading(
                context, "正在加载数据，请稍后...", !isShowDialog) {
            @Override
            protected void working() {
                boolean suc = UserConnect.getThirdPartyBindType(UserConnect.user.getUserid()+"");
                boolean shareSuc = UserConnect.shareToThirdParty(UserConnect.user.getQquserid(), "qq", messageBody);
                System.out.println("db bbb" + suc);
                sendMessage(suc && shareSuc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                Toast toast = Toast.makeText(context, "成功分享到腾讯微博",
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                context.finish();
            }

            @Override
            protected void workFailued() {
                IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                        null);
            }
        };
        progress.show();
    }

    /**
     * Loads a page of points records between begin and end. Success posts 0 without addqueue and 1
     * with it. Failures show a load-failed dialog.
     */
    public static void getIntegralList(final Activity context,
                                       final String begin, final String end, final String page,
                                       final boolean addqueue, boolean isShowDialog) {
        ProgressLoading progress = new ProgressLoading(
                context, "正在加载数据，请稍后...", isShowDialog) {
            @Override
            protected void working() {
                boolean suc = IntegralConnect.getIntegral(begin, end, page, addqueue);
                System.out.println("db bbb" + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                if (!addqueue) {
                    HttpRequest.handler.sendEmptyMessage(0);
                } else {
                    HttpRequest.handler.sendEmptyMessage(1);
                }
            }

            @Override
            protected void workFailued() {
                IxvavioSystemWarn.SystemDialogWarn(context, "", "加载失败，请稍候再试",
                        null);
            }

        };
        progress.show();
    }

    /**
     * Runs the same IntegralConnect.getIntegral call as getIntegralList. Without addqueue, success
     * opens IntegralMall with no extras. With addqueue, it posts 1.
     */
    public static void getPresentList(final IxvavioActivity context,
                                      final String begin, final String end, final String page,
                                      final boolean addqueue) {
        ProgressLoading progress = new ProgressLoading(
                context, "正在加载数据，请稍后...", true) {
            @Override
            protected void working() {
                boolean suc = IntegralConnect.getIntegral(begin, end, page, addqueue);
                System.out.println("db bbb" + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                if (addqueue) {
                    HttpRequest.handler.sendEmptyMessage(1);
                } else {
                    Intent intent = new Intent(context, IntegralMall.class);
                    context.nextActivity(intent);
                }

            }

            @Override
            protected void workFailued() {
                IxvavioSystemWarn.SystemDialogWarn(context, "", "加载失败，请稍候再试",
                        null);
            }

        };
        progress.show();
    }

    /**
     * Loads one present's detail by presentid and posts 0 on success. Failures show the generic
     * dialog.
     */
    public static void getPresentDetail(final Activity context,
                                        final String presentid, boolean isShowDialog) {
        ProgressLoading progress = new ProgressLoading(
                context, "正在加载数据，请稍后...", !isShowDialog) {
            @Override
            protected void working() {
                boolean suc = PresentConnect.getPresentDetail(presentid);
                System.out.println("db bbb" + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                HttpRequest.handler.sendEmptyMessage(0);
            }

            @Override
            protected void workFailued() {
                IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                        null);
            }

        };
        progress.show();
    }

    /**
     * Loads a page of the user's presents; the loader's third argument is !addqueue. Without
     * addqueue, success opens MyPresent. With addqueue, it posts 0. A -3 failure shows KEY_PROBLEM
     * with an empty title.
     */
    public static void getMyPresent(final IxvavioActivity context, final String userid,
                                    final String page, final String key, final boolean addqueue) {
        ProgressLoading progress = new ProgressLoading(
                context, "正在加载数据，请稍后...", !addqueue) {
            @Override
            protected void working() {
                boolean suc = MyPresentConnect.getPresents(userid, page, key, addqueue);
                System.out.println("db bbb" + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                if (!addqueue) {
                    Intent intent = new Intent(context, MyPresent.class);
                    context.nextActivity(intent);
                } else {
                    HttpRequest.handler.sendEmptyMessage(0);
                }

            }

            @Override
            protected void workFailued() {
                if (MyPresentConnect.wrongKey == -3) {
                    IxvavioSystemWarn.SystemDialogWarn(context, "", KEY_PROBLEM,
                            null);
                } else {
                    IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                            null);
                }
            }

        };
        progress.show();
    }

    /**
     * Checks for a new version using v, then posts what=1 with v stored as a Serializable under
     * version, which requires Version to implement Serializable. The handler receives the same v
     * instance that was handed to checkNewVerison.
     */
    public static void getVersion(final IxvavioActivity context, final Version v) {
        ProgressLoading progress = new ProgressLoading(context, "正在检测新版本，请稍后...",
                true) {

            @Override
            protected void working() {
                boolean suc = UserConnect.checkNewVerison(v);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                Message msg = new Message();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putSerializable("version", v);
                msg.setData(bundle);
                HttpRequest.handler.sendMessage(msg);
            }

            @Override
            protected void workFailued() {
                IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                        null);
            }

        };
        progress.show();
    }

    /**
     * 返回排行版
     */
    public static void getRankList(final Activity context, final String cityid,
                                   boolean isShowDialog, final boolean addqueue) {
        // Loads the ranking for cityid. Success posts 0 whether or not addqueue is set; addqueue
        // only goes to the connector.
        ProgressLoading progress = new ProgressLoading(context, "正在加载数据，请稍后...",
                !isShowDialog) {
            @Override
            protected void working() {
                boolean suc = RankConnect.getRank(cityid, addqueue);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                HttpRequest.handler.sendEmptyMessage(0);
            }

            @Override
            protected void workFailued() {
                IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                        null);
            }

        };
        progress.show();
    }

    /**
     * Exchanges points for goodsid, sending the pay password and the delivery details. Success
     * posts 0. On failure, -3 shows KEY_PROBLEM, -2 shows a wrong pay-password dialog, and any
     * other value shows the not-enough-points dialog. This method has no generic load-failure
     * text.
     */
    public static void exchangeGift(final IxvavioActivity context, final String userid,
                                    final String integral, final String paypassword,
                                    final String goodsid, final String address, final String name,
                                    final String phone, final String postcode, final String key) {
        ProgressLoading pl = new ProgressLoading(context, "正在发送数据，请稍后...", true) {
            @Override
            protected void working() {
                boolean suc = MyPresentConnect.exchangePresents(userid, integral,
                        paypassword, goodsid, address, name, phone, postcode, key);
                System.out.println("db bbb" + suc);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                HttpRequest.handler.sendEmptyMessage(0);
            }

            @Override
            protected void workFailued() {
                if (MyPresentConnect.wrongKey == -3) {
                    IxvavioSystemWarn.SystemDialogWarn(context, "", KEY_PROBLEM,
                            null);
                } else if (MyPresentConnect.wrongKey == -2) {
                    IxvavioSystemWarn.SystemDialogWarn(context, "酷推提示",
                            "对不起，您的支付密码错误!", null);
                } else {
                    IxvavioSystemWarn.SystemDialogWarn(context, "酷推提示",
                            "您的积分不够，还需要努力哦!", null);
                }

            }

        };
        pl.show();
    }

    public static void getMyIntegral(final IxvavioActivity context,
                                     final String begin, final String end, boolean showDialog) {
    }

    /**
     * Sends the same FriendsConnect.getFocus request as getFocus but does no navigation. Success
     * always posts 5. The loader receives showdialog as given.
     */
    public static void chooseFocus(final Activity context, final String userid,
                                   final String page, boolean showdialog, final boolean addqueue) {
        ProgressLoading progress = new ProgressLoading(context, "正在加载数据，请稍后...",
                showdialog) {
            @Override
            protected void working() {
                boolean suc = FriendsConnect.getFocus(userid, page, addqueue);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                HttpRequest.handler.sendEmptyMessage(5);
            }

            @Override
            protected void workFailued() {
                IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                        null);
            }

        };
        progress.show();
    }

    /**
     * Sends the same FriendsConnect.getFans request as getFans. Without addqueue, success posts 2.
     * With addqueue, success posts nothing.
     */
    public static void choseFans(final Activity context,
                                 final String userid, final String page,
                                 boolean isShowDialog, final boolean addqueue) {
        ProgressLoading progress = new ProgressLoading(context, "正在加载数据，请稍后...",
                !isShowDialog) {
            @Override
            protected void working() {
                boolean suc = FriendsConnect.getFans(userid, page, addqueue);
                sendMessage(suc);
            }

            @Override
            protected void workSucessed() {
                super.workSucessed();
                if (!addqueue) {
                    HttpRequest.handler.sendEmptyMessage(2);
                }

            }

            @Override
            protected void workFailued() {
                IxvavioSystemWarn.SystemDialogWarn(context, "", "加载数据失败，请稍候再试",
                        null);
            }
        };
        progress.show();
    }
}
