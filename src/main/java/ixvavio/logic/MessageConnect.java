/*
 * Wraps the message endpoints. Each request method posts its parameters through HttpConnect,
 * inspects the body and returns a success flag, while the two list parsers fill static paged
 * models. Dialog requests and private-letter-dialog requests both parse into datas and
 * MessageDialog, and the letter list parses into letter and PrivateLetter. Every request method
 * first resets the shared wrongKey to 0 and sets it to -3 when the body contains the rejected-key
 * marker, so callers read wrongKey after the call returns. All of this state is static and shared
 * by every caller.
 */
package ixvavio.logic;

import java.util.ArrayList;
import java.util.List;

import ixvavio.bean.HttpUrls;
import ixvavio.entity.Messages;
import ixvavio.entity.PageModel;
import ixvavio.service.HttpConnect;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 关于后台的 消息模块 操作
 */
public class MessageConnect {
    /**
     * This is a substring match, not a JSON parse: any body containing this text, whether an
     * object or an array, counts as a rejected key.
     */
    private static final String KEY_STANDARD = "\"mark\":-3";
    /**
     * Both start null. getMessageList and getPrivateLetterList create a new list when starting a
     * first page, or when their model holds no list yet.
     */
    public static List<Messages> datas;
    public static List<Messages> letter;
    /**
     * Paged models holding a message list, a page value and a total record count, each set only by
     * its parser.
     */
    public static PageModel MessageDialog = new PageModel();
    public static PageModel PrivateLetter = new PageModel();
    /**
     * Reads 0 after any request method that does not see the marker, including one that fails with
     * an exception or gets a non-success body. Reads -3 after one whose body carries the marker.
     */
    public static int wrongKey;

    public static boolean getMessageDialogList(String userid, String talktoid,
                                               String page, String key, boolean addQueue)// 获取消息对话框列表
    {
        boolean flag = false;
        HttpConnect con;
        try {
            wrongKey = 0;
            con = new HttpConnect(HttpUrls.messageDialogListUrl, "post");
            // Appending "" turns a null argument into the text "null" instead of passing null.
            // Here userid, talktoid, page and key are all converted this way.
            con.addParams("userid", userid + "");
            con.addParams("talktoid", talktoid + "");
            con.addParams("page", page + "");
            con.addParams("key", key + "");
            String info = con.getResponse();
            System.out.println("get message list info" + info);
            // The key check comes before parsing, so a rejected key leaves datas and MessageDialog
            // untouched. Only other bodies reach getMessageList, whose result becomes the return
            // value.
            if (info.contains(KEY_STANDARD)) {
                wrongKey = -3;
                flag = false;
            } else {
                flag = getMessageList(info, addQueue);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("get message list info exception");
            flag = false;
        }
        return flag;
    }

    public static boolean sendMessageDialog(String userid, String talktoid,
                                            String message, String key)// 发送 对话
    {
        boolean flag = false;
        HttpConnect con;
        try {
            wrongKey = 0;
            con = new HttpConnect(HttpUrls.sendMessageUrl, "post");
            con.addParams("userid", userid + "");
            con.addParams("talktoid", talktoid + "");
            con.addParams("message", message);
            con.addParams("key", key);
            String info = con.getResponse();
            System.out.println("get send replay info" + info);
            if (info.contains(KEY_STANDARD)) {
                wrongKey = -3;
                flag = false;
            } else {
                // Success requires the body to equal {"mark":1} exactly. Any other body, including
                // one with extra spaces or fields, returns false with wrongKey still 0.
                if (info.equals("{\"mark\":1}"))
                    flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("get message list info exception");
            flag = false;
        }
        return flag;
    }

    public static boolean accusationMessage(String userid, String corpid,
                                            String ticketid, String message, String key)// 举报
    {
        boolean flag = false;
        HttpConnect con;
        try {
            wrongKey = 0;
            con = new HttpConnect(HttpUrls.accusationTicketsUrl, "post");
            con.addParams("userid", userid + "");
            con.addParams("corpid", corpid + "");
            con.addParams("ticketid", ticketid + "");
            con.addParams("reportreasom", message);
            // The report type is always sent as "0", and the message text goes under the
            // reportreasom parameter.
            con.addParams("reporttype", "0");
            con.addParams("key", key);
            String info = con.getResponse();
            System.out.println("get send report info" + info);
            // Here success is tested before the key marker. The two bodies cannot both match, so
            // this order does not change the result.
            if (info.equals("{\"mark\":1}")) {
                flag = true;
            }
            if (info.contains(KEY_STANDARD)) {
                wrongKey = -3;
                flag = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("get message list info exception");
            flag = false;
        }
        return flag;
    }

    /**
     * Splits a response into messages for MessageDialog. When addQueue is false, a new datas list
     * is started so this page replaces earlier results. When it is true, messages are appended to
     * the current list. Returns false when the response could not be parsed.
     */
    public static boolean getMessageList(String info, boolean addQueue) // 解析对话内容
    {
        // Starting a first page: MessageDialog is first given the previous datas (null on the very
        // first call), then datas is replaced, so the new page never mixes with old messages.
        if (!addQueue) {
            MessageDialog.setMessageList(datas);
            datas = new ArrayList<Messages>();

        }
        try {
            JSONArray array = new JSONArray(info);
            // Stores the raw element count, with the trailing count element included. For a page
            // of 10 messages plus the count object, this is 11.
            MessageDialog.setPage(array.length());
            // Covers an appending call made before any list exists. MessageDialog has no list and
            // datas would still be null, so a fresh list is started before adding.
            if (MessageDialog.getMessageList() == null)
                datas = new ArrayList<Messages>();
            for (int i = 0; i < array.length(); i++) {
                Messages m = new Messages();
                JSONObject temp = array.getJSONObject(i);
                // Every element except the last is a message; the last carries only count. For a
                // 4-element array, indexes 0 to 2 become messages and index 3 sets the total. An
                // empty array adds nothing and still returns true.
                if (i < array.length() - 1) {
                    // Each key must be present, because getString throws on a missing one and
                    // sends the whole parse to the catch. A JSON null reads as "null" and leaves
                    // the field unset. Numeric fields are read again with getInt, which throws if
                    // the text is not a number.
                    if (!temp.getString("receiverid").equals("null"))
                        m.setReceiverid(temp.getInt("receiverid"));
                    if (!temp.getString("realflag").equals("null"))
                        m.setRealflag(temp.getString("realflag"));
                    if (!temp.getString("senderid").equals("null"))
                        m.setSenderid(temp.getInt("senderid"));
                    if (!temp.getString("formatCreatedate").equals("null"))
                        m.setFormatCreatedate(temp
                                .getString("formatCreatedate"));
                    if (!temp.getString("messageid").equals("null"))
                        m.setMessageid(temp.getInt("messageid"));
                    if (!temp.getString("messagebody").equals("null"))
                        m.setMessagebody(temp.getString("messagebody"));
                    if (!temp.getString("belongid").equals("null"))
                        m.setBelongid(temp.getInt("belongid"));
                    if (!temp.getString("unreadflag").equals("null"))
                        m.setUnreadflag(temp.getString("unreadflag"));
                    if (!temp.getString("talkcount").equals("null"))
                        m.setTalkcount(temp.getString("talkcount"));
                    if (!temp.getString("senderphoto").equals("null"))
                        m.setSenderphoto(temp.getString("senderphoto"));
                    if (!temp.getString("sendername").equals("null"))
                        m.setSendername(temp.getString("sendername"));
                    if (!temp.getString("sendtype").equals("null"))
                        m.setSendtype(temp.getString("sendtype"));
                    if (!temp.getString("receivername").equals("null"))
                        m.setReceivername(temp.getString("receivername"));
                    if (!temp.getString("type").equals("null"))
                        m.setType(temp.getString("type"));
                    datas.add(m);
                } else {
                    // A null count leaves the total from the previous call in place.
                    if (!temp.getString("count").equals("null")) {
                        MessageDialog.setTotalRecords(temp.getInt("count"));
                        System.out.println(MessageDialog.getTotalRecords()
                                + "messagedialog total records");
                    }
                }

            }
            // The list is published only on success. If an appending call fails part way, messages
            // already added to datas during that call stay there.
            MessageDialog.setMessageList(datas);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed first page clears the list, but the page and total set earlier in this call
            // are kept; a failed further page keeps the pages already loaded.
            if (!addQueue) {
                datas = new ArrayList<Messages>();
                MessageDialog.setMessageList(datas);
            }
            System.out.println(" alysis messageconnect has problem");
            return false;
        }
    }

    /**
     * Unlike getMessageDialogList, this parses before the key check. A rejected-key body is an
     * object, not an array, so parsing fails and a rejected first page leaves MessageDialog's list
     * empty.
     */
    public static boolean getPrivateLetterDialog(String userid,String talktoid,String page,String key,boolean addqueue)// 获取获得对话课
    {
        boolean flag=false;
        try
        {
            wrongKey=0;
            HttpConnect con=new HttpConnect(HttpUrls.getPrivateLetterDialogUrl,"post");
            con.addParams("userid",userid);
            con.addParams("talktoid",talktoid);
            con.addParams("page",page);
            con.addParams("key",key);
            String info=con.getResponse();
            System.out.println("对话列表"+info);
            // Parses into datas and MessageDialog, the same state that getMessageDialogList fills.
            flag=getMessageList(info,addqueue);
            // Checked after parsing, so the key marker overrides whatever the parser returned.
            if(info.contains(KEY_STANDARD))
                {
                    wrongKey=-3;
                    flag=false;
                }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            flag=false;
        }

        return flag;
    }

    /**
     * Same order as getPrivateLetterDialog: the body is parsed into PrivateLetter before the key
     * check, so a rejected first page also empties that list.
     */
    public static boolean privateLetterList(String userid,String page,String key,boolean addqueue)
    {
        boolean flag=false;
        try
        {
            wrongKey=0;
            HttpConnect con=new HttpConnect(HttpUrls.privateLetterListUrl,"post");
            con.addParams("userid",userid);
            con.addParams("page",page);
            con.addParams("key",key);
            String info=con.getResponse();
            System.out.println("站内信列表"+info);
            flag=getPrivateLetterList(info,addqueue);
            if(info.contains(KEY_STANDARD))
                {
                    wrongKey=-3;
                    flag=false;
                }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            flag=false;
        }
        return flag;

    }

    public static boolean deleteAllPrivateLetter(String userid,String senduserid,String key)
    {
        boolean flag=false;
        HttpConnect con;
        try
        {
            wrongKey=0;
            con=new HttpConnect(HttpUrls.deleteAllPrivateLetterUrl,"post");
            con.addParams("userid", userid);
            con.addParams("senduserid", senduserid);
            con.addParams("key", key);
            String info=con.getResponse();
            System.out.println("delelt all leters"+info);
            // Returns true only for the exact body {"mark":1}. The key marker is checked only when
            // that test fails; any other body gives false with wrongKey 0.
            if(info.equals("{\"mark\":1}"))
                flag=true;
            else if(info.contains(KEY_STANDARD))
                {
                    wrongKey=-3;
                    flag=false;
                }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            flag=false;
        }
        return flag;
    }

    public static boolean deleteSinglePrivateLetter(String userid,String messageid,String key)
    {
        boolean flag=false;
        HttpConnect con;
        try
        {
            wrongKey=0;
            con=new HttpConnect(HttpUrls.deleteSinglePrivateLetterUrl,"post");
            con.addParams("userid",userid);
            con.addParams("messageid",messageid);
            con.addParams("key",key);
            String info=con.getResponse();
            System.out.println("删除 单条私信"+info);
            // Follows the same result rule as deleteAllPrivateLetter: the exact success body,
            // otherwise a key check, otherwise false.
            if(info.equals("{\"mark\":1}"))
                flag=true;
            else if(info.contains(KEY_STANDARD))
            {
                wrongKey=-3;
                flag=false;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            flag=false;
        }
        return flag;
    }

    /**
     * Same element layout, append rule and result as getMessageList, but fills letter and PrivateLetter.
     */
    public static boolean getPrivateLetterList(String info,boolean addQueue) {
        // As in getMessageList, PrivateLetter first receives the previous letter list (null on the
        // very first call) before letter is replaced.
        if (!addQueue) {
            PrivateLetter.setMessageList(letter);
            letter = new ArrayList<Messages>();
        }
        try {
            JSONArray array = new JSONArray(info);
            // This is the raw element count, including the trailing count element, not a page
            // number.
            PrivateLetter.setPage(array.length());

            // Starts a list for an appending call made before PrivateLetter holds one, when letter
            // would still be null.
            if (PrivateLetter.getMessageList() == null)
                letter = new ArrayList<Messages>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject temp = array.getJSONObject(i);
                if (i < array.length() - 1) {
                    Messages m = new Messages();
                    if (!temp.getString("receiverid").equals("null"))
                        m.setReceiverid(temp.getInt("receiverid"));
                    if (!temp.getString("realflag").equals("null"))
                        m.setRealflag(temp.getString("realflag"));
                    if (!temp.getString("senderid").equals("null"))
                        m.setSenderid(temp.getInt("senderid"));
                    if (!temp.getString("formatCreatedate").equals("null"))
                        m.setFormatCreatedate(temp
                                .getString("formatCreatedate"));
                    if (!temp.getString("messageid").equals("null"))
                        m.setMessageid(temp.getInt("messageid"));
                    if (!temp.getString("messagebody").equals("null"))
                        m.setMessagebody(temp.getString("messagebody"));
                    if (!temp.getString("belongid").equals("null"))
                        m.setBelongid(temp.getInt("belongid"));
                    if (!temp.getString("unreadflag").equals("null"))
                        m.setUnreadflag(temp.getString("unreadflag"));
                    if (!temp.getString("talkcount").equals("null"))
                        m.setTalkcount(temp.getString("talkcount"));

                    if (!temp.getString("senderphoto").equals("null"))
                        m.setSenderphoto(temp.getString("senderphoto"));
                    if (!temp.getString("sendername").equals("null"))
                        m.setSendername(temp.getString("sendername"));
                    if (!temp.getString("sendtype").equals("null"))
                        m.setSendtype(temp.getString("sendtype"));
                    if (!temp.getString("receivername").equals("null"))
                        m.setReceivername(temp.getString("receivername"));
                    if (!temp.getString("type").equals("null"))
                        m.setType(temp.getString("type"));
                    letter.add(m);
                } else {
                    // If count is null, the total from the previous call stays; a successful parse
                    // never resets it.
                    if (!temp.getString("count").equals("null")) {
                        PrivateLetter.setTotalRecords(temp.getInt("count"));
                        System.out.println(PrivateLetter.getTotalRecords()
                                + "messagedialog total records");
                    }
                }

            }
            // Only a complete parse publishes the list and returns true.
            PrivateLetter.setMessageList(letter);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the dialog parser, a failed first page also resets the total to 0.
            if (!addQueue) {
                letter = new ArrayList<Messages>();
                PrivateLetter.setTotalRecords(0);
                PrivateLetter.setMessageList(letter);
            }
            System.out.println(" alysis messageconnect has problem");
            return false;
        }

    }

}
