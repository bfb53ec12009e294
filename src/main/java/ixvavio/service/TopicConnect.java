/*
 * Sends form POST requests to server URLs and turns the JSON replies into Topic, TopicCommentBean
 * and TicketLog objects, kept in static fields and PageModel objects that callers read once a call
 * returns. Each public request method clears wrongKey and sends its parameters through
 * HttpConnect; sendNewMessage uses Apache HttpClient directly. Any reply containing the "mark":-3
 * marker counts as a rejected key, which sets wrongKey to -3 and returns false. Fetch calls pass
 * the raw reply to a private parser that fills topicModel, singleTopic, topicCommentModel, topic
 * or topicCommentList. Send and delete calls succeed only when the reply is exactly {"mark":1}.
 * All state is static and shared by every caller, so a result must be read before the next call of
 * the same kind replaces it.
 */
package ixvavio.service;

import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import ixvavio.bean.HttpUrls;
import ixvavio.entity.PageModel;
import ixvavio.entity.TicketLog;
import ixvavio.entity.Topic;
import ixvavio.entity.TopicCommentBean;
import ixvavio.util.HttpClientUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: every field and method is static, so all screens using it read and
 * overwrite the same results.
 */
public class TopicConnect {

	/**
	 * Working list of getList and getPersonList. With addqueue true, a call appends to the list
	 * that its own model (topicModel or singleTopic) shows.
	 */
	public static List<Topic> datas;
	/**
	 * Comments for one topic, rebuilt by getTopicCommentList on every commentMyTopic call and left
	 * as an empty list when parsing fails.
	 */
	public static List<TopicCommentBean> topicCommentDatas;
	/**
	 * The topic last loaded by getTopicDetail; a parse failure replaces it with an empty Topic
	 * instead of keeping the previous one.
	 */
	public static Topic topic;
	/**
	 * Entries built by getPrivateMessageCommentList; each call assigns a new list, which is empty
	 * when parsing fails.
	 */
	public static List<TicketLog> topicCommentList;
	/**
	 * Model for the main list, written by getList and by getMainTopic's key-error branch; callers
	 * read its topic list, page and total from here.
	 */
	public static PageModel topicModel=new PageModel();
	/**
	 * Model for getSingleAllTopic, written only by getPersonList.
	 */
	public static PageModel singleTopic=new PageModel();
	/**
	 * Model written only by getTopicCommentList.
	 */
	public static PageModel topicCommentModel=new PageModel();

	/**
	 * Keeps the reply stream of the latest sendNewMessage call referenced after its text has been
	 * read.
	 */
	private static InputStream is;
	/**
	 * Error code of the latest request: each public request method sets it to 0 first and to -3
	 * when the reply contains KEY_STANDARD. getPrivateMessageCommentList, though public, never
	 * touches it.
	 */
	public static int wrongKey;
	/**
	 * Matched with contains, not parsed, so {"mark":-3} matches wherever it sits in the reply,
	 * while {"mark": -3} with a space would not.
	 */
	private static final String KEY_STANDARD="\"mark\":-3";
	/**
	 * Loads one page of a user's topics into singleTopic. The reply is parsed before the key
	 * check, so a rejected key still runs getPersonList; a {"mark":-3} object is not a JSON array,
	 * ends in its catch and leaves singleTopic with an empty list. Any other reply returns true,
	 * even when parsing failed, because the parser handles JSON errors itself.
	 */
	public static boolean getSingleAllTopic(String myuserid,String userid, String page,String key,boolean addqueue){
		try {
			wrongKey=0;
			HttpConnect hcn = new HttpConnect(HttpUrls.getTopicUrl, "post");
			hcn.addParams("myuserid", myuserid);
			hcn.addParams("userid", userid);
			hcn.addParams("page", page);
			hcn.addParams("key", key);
			String respose = hcn.getResponse();
			System.out.println("我的广播"+respose);
			getPersonList(respose,addqueue);
			if (respose.contains(KEY_STANDARD)) {
				wrongKey=-3;
				return false;
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Loads one page of the main list into topicModel. Unlike getSingleAllTopic, it checks the key
	 * before parsing.
	 */
	public static boolean getMainTopic(String userid, String page,String key,boolean addqueue){
		try {
			wrongKey=0;
			HttpConnect hcn = new HttpConnect(HttpUrls.mainTopicUrl, "post");
			hcn.addParams("userid", userid);
			hcn.addParams("page", page);
			hcn.addParams("key", key);
			String respose = hcn.getResponse();
			System.out.println("广播大厅"+respose);
			Log.v("广播大厅", respose);
			// On a rejected key the parser is skipped and topicModel is reset here: a new empty
			// list and a total of 0, so the previous page is no longer shown. Its page value is
			// left as it was.
			if (respose.contains(KEY_STANDARD)) {
				wrongKey=-3;
				 datas=new ArrayList<Topic>();
				 topicModel.setTopicList(datas);
				 topicModel.setTotalRecords(0);
			
				return false;
			}
			
			// Replaces or extends topicModel's list according to addqueue; JSON errors are handled
			// inside and leave the true result unchanged.
			getList(respose,addqueue);
			

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	
	}
	/**
	 * Fetches comment entries into topicCommentList. The result is the parser's own flag, so a
	 * reply that is not a JSON array gives false even without the key marker.
	 */
	public static boolean getPrivateLetterComment(String userid,String key){
		try {
			wrongKey=0;
			HttpConnect hcn=new HttpConnect(HttpUrls.privateLetterCommentUrl, "post");
			hcn.addParams("userid", userid);
			hcn.addParams("key", key);
			String respose = hcn.getResponse();
			System.out.println("私信点评列表"+respose);
			boolean parsed=getPrivateMessageCommentList(respose);
			// Checked after parsing, so topicCommentList has already been rebuilt (empty for a
			// {"mark":-3} reply) by the time -3 is reported.
			if (respose.contains(KEY_STANDARD)) {
				System.out.println("jfjjjjjjjjjjjj");
				wrongKey=-3;
				return false;
			}
			return parsed;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Posts a comment on a ticket log entry. Returns true only when the reply equals {"mark":1}
	 * character for character; any other text gives false.
	 */
	public static boolean sendTicketCommentMessage(String userid,String ticketlogid,String tablename,String comment,
			String corpid,String ticketid,String key){
		try {
			wrongKey=0;
			HttpConnect hcn = new HttpConnect(HttpUrls.sendTicketCommentUrl, "post");
			hcn.addParams("userid", userid);
			hcn.addParams("ticketlogid", ticketlogid);
			hcn.addParams("tablename", tablename);
			hcn.addParams("comment", comment);
			hcn.addParams("corpid", corpid);
			hcn.addParams("ticketid", ticketid);
			hcn.addParams("key", key);
			String respose = hcn.getResponse();
			System.out.println("发送消息"+respose);

			// Tested before the success string. The two tests can never both hold, because
			// {"mark":1} has no -3 marker, so the order only decides when wrongKey is set.
			if (respose.contains(KEY_STANDARD)) {
				wrongKey=-3;
				return false;
			}
			if(respose.equals("{\"mark\":1}")){
				return true;
			}else{
				return false;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
	}
	
	/**
	 * Posts new topic text and an optional image through its own HttpClient, with the form encoded
	 * as UTF-8. When img is null the img field is left out entirely, so the server gets no such
	 * parameter rather than an empty one.
	 */
	public static boolean sendNewMessage(String userid, String blognote,String img,String key){
		try {
			wrongKey=0;
		
			ArrayList<NameValuePair> nameValuePairs   = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("userid",userid));
			System.out.println("blognote"+blognote);
			nameValuePairs.add(new BasicNameValuePair("blognote",blognote));
			nameValuePairs.add(new BasicNameValuePair("key",key));
			if(img!=null){
				nameValuePairs.add(new BasicNameValuePair("img",img));
			}
			HttpClient httpclient = new DefaultHttpClient();
	        HttpPost httppost = new HttpPost(HttpUrls.sendNewTopicUrl);
	        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	        // Only this UTF-8 entity is sent: the second setEntity replaces the default-charset
	        // entity set just above.
	        HttpEntity entity= new UrlEncodedFormEntity(nameValuePairs,"utf-8");
	        httppost.setEntity(entity);
	        HttpResponse response = httpclient.execute(httppost);
	        is = response.getEntity().getContent();
	        // Trimmed before comparing, so {"mark":1} followed by a newline still counts as
	        // success. The reply is read into a string before the connection manager is shut down,
	        // because the stream comes from that connection.
	        String respose=HttpClientUtil.convertStreamToString(is).trim();
	        httpclient.getConnectionManager().shutdown();
			
			System.out.println("发送消息"+respose);

			// Success is tested first here, unlike in sendTicketCommentMessage; the outcome is the
			// same, since the two strings can never both match.
			if(respose.equals("{\"mark\":1}")){
				return true;
			}else if (respose.contains(KEY_STANDARD)) {
				wrongKey=-3;
				return false;
			}else{
				return false;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
	}
	/**
	 * Fetches one topic into the static topic field and returns getSingleTopic's flag. A
	 * {"mark":-3} reply has no username key, so parsing already fails and gives false; the key
	 * check then also sets wrongKey to -3.
	 */
	public static boolean getTopicDetail(String myuserid,String userid, String microblogid,String key){
		try {
			wrongKey=0;
			HttpConnect hcn = new HttpConnect(HttpUrls.myTopicDetailUrl, "post");
			hcn.addParams("myuserid", myuserid);
			hcn.addParams("userid", userid);
			hcn.addParams("microblogid", microblogid);
			hcn.addParams("key", key);
			String respose = hcn.getResponse();
			System.out.println("我的广播详细"+respose);
			boolean parsed=getSingleTopic(respose);
			if (respose.contains(KEY_STANDARD)) {
				wrongKey=-3;
				return false;
			}
			
			return parsed;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Deletes one topic. As with the other posting calls, it returns true only for exactly
	 * {"mark":1}, sets wrongKey to -3 on the marker and returns false otherwise.
	 */
	public static boolean cancelMyTopic(String userid,String microblogid,String key){
		try {
			wrongKey=0;
			HttpConnect hcn = new HttpConnect(HttpUrls.cancelTopicUrl, "post");
			hcn.addParams("userid", userid);
			hcn.addParams("microblogid", microblogid);
			hcn.addParams("key", key);
			
			String respose = hcn.getResponse();
			System.out.println("删除广播"+respose);
			if(respose.equals("{\"mark\":1}")){
				return true;
			}else if (respose.contains(KEY_STANDARD)) {
				wrongKey=-3;
				return false;
			}
			else{
				return false;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
	}
	/**
	 * Posts a comment on a topic; its result follows the same rule of {"mark":1}, the -3 marker,
	 * or false.
	 */
	public static boolean sendlTopicComment(String userid,String content,String blogid,String feeduserid,
			String key){
		try {
			wrongKey=0;
			HttpConnect hcn = new HttpConnect(HttpUrls.sendTopicUrl, "post");
			hcn.addParams("userid", userid);
			hcn.addParams("content", content);
			hcn.addParams("blogid", blogid);
			hcn.addParams("feeduserid", feeduserid);
			hcn.addParams("key", key);
			
			String respose = hcn.getResponse();
			System.out.println("话题评论"+respose);

			if(respose.equals("{\"mark\":1}")){
				return true;
			}else if (respose.contains(KEY_STANDARD)) {
				wrongKey=-3;
				return false;
			}else{
				return false;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Reposts a topic with a note and image address; its result follows the same rule of
	 * {"mark":1}, the -3 marker, or false.
	 */
	public static boolean srcMyTopic(String userid,String note,String imgadd,String blogid,String srcuserid,
			String key){
		try {
			wrongKey=0;
			HttpConnect hcn = new HttpConnect(HttpUrls.srcTopicUrl, "post");
			hcn.addParams("userid",userid);
			hcn.addParams("note", note);
			hcn.addParams("imgadd", imgadd);
			hcn.addParams("blogid", blogid);
			hcn.addParams("srcuserid", srcuserid);
			hcn.addParams("key", key);
			String respose=hcn.getResponse();
			System.out.println("转发广播"+respose);
			if(respose.equals("{\"mark\":1}")){
				return true;
			}else if (respose.contains(KEY_STANDARD)) {
				wrongKey=-3;
				return false;
			}
			else{
				return false;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
	}
	
	/**
	 * Loads the comments of one topic into topicCommentModel. The reply is parsed before the key
	 * check, so a JSON error inside the parser still returns true, leaving an empty list; only the
	 * marker or an exception that escapes gives false.
	 */
	public static boolean commentMyTopic(String myuserid,String userid, String microblogid, String key){
		try {
			wrongKey=0;
			HttpConnect hcn = new HttpConnect(HttpUrls.commentTopicUrl, "post");
			hcn.addParams("myuserid", myuserid);
			hcn.addParams("userid", userid);
			hcn.addParams("microblogid", microblogid);
			hcn.addParams("key", key);
			String respose = hcn.getResponse();
			System.out.println("评论广播"+respose);
			getTopicCommentList(respose);
			if (respose.contains(KEY_STANDARD)) {
				wrongKey=-3;
				return false;
			}
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}
	
	 /**
	  * Every array element is one comment. There is no trailing count element here, so page equals
	  * the comment count: 5 elements give page 5 and 5 beans.
	  */
	 private static void getTopicCommentList(String info){
		 try {
	            JSONArray jsonArray = new JSONArray(info);
	            System.out.println("int   a "+jsonArray.length());
	            topicCommentModel.setPage(jsonArray.length());
	            topicCommentDatas=new ArrayList<TopicCommentBean>();
	            
	            for (int i = 0; i < jsonArray.length(); i++) {
	                JSONObject temp = jsonArray.getJSONObject(i);
	                System.out.println("ggg"+i);
	                TopicCommentBean comment=new TopicCommentBean();
	                
	                	
	                    
	                        // For a JSON null, getString returns the text "null", so this test
	                        // skips nulls. A missing key, or a value getLong or getInt cannot read
	                        // as a number, throws JSONException, and the catch then drops the
	                        // whole list.
	                        if(!(temp.getString("smallblogid").equals("null"))){
	                        	comment.setSmallblogid(temp.getLong("smallblogid"));
	                        }
	                        if(!(temp.getString("sourceid").equals("null"))){
	                        	comment.setSourceid(temp.getString("sourceid"));
	                        }
	                        if(!(temp.getString("replyuserid").equals("null"))){
	                        	comment.setReplyuserid(temp.getInt("replyuserid"));
	                        }
	                        if(!(temp.getString("replycontent").equals("null"))){
	                        	comment.setReplycontent(temp.getString("replycontent"));
	                        }
	                        if(!(temp.getString("feeduserid").equals("null"))){
	                        	comment.setFeeduserid(temp.getInt("feeduserid"));
	                        }
	                        if(!(temp.getString("replyid").equals("null"))){
	                        	comment.setReplyid(temp.getLong("replyid"));
	                        }
	                        if(!(temp.getString("replyphoto").equals("null"))){
	                        	comment.setReplyphoto(temp.getString("replyphoto"));
	                        }
	                        if(!(temp.getString("replyname").equals("null"))){
	                        	comment.setReplyname(temp.getString("replyname"));
	                        }
	                        if(!(temp.getString("sourcename").equals("null"))){
	                        	comment.setSourcename(temp.getString("sourcename"));
	                        }
	                        if(!(temp.getString("formatCreatedate").equals("null"))){
	                        	comment.setFormatCreatedate(temp.getString("formatCreatedate"));
	                        }
	                    
	                        topicCommentDatas.add(comment);
	                                  
	             }
	            // The model receives the list only after every element has parsed; on failure it
	            // gets a fresh empty list instead, never a partial one.
	            topicCommentModel.setTopicCommentList(topicCommentDatas);
	        } catch (JSONException e) {
	        	topicCommentDatas=new ArrayList<TopicCommentBean>();
	        	topicCommentModel.setTopicCommentList(topicCommentDatas);
	            e.printStackTrace();
	            

	        }
	}
	/**
	 * Expects a single JSON object, not an array. Every listed key must be present, or the whole
	 * topic is discarded and false is returned.
	 */
	private static boolean getSingleTopic(String info){
		try {
			JSONObject temp = new JSONObject(info);
			 // Assigned before the fields are read; if a key is missing partway, the catch
			 // replaces it again, so after the method returns it is never half-filled.
			 topic=new Topic();
          
                if(!(temp.getString("username").equals("null"))){
               	 topic.setUsername(temp.getString("username"));
                }
                if(!(temp.getString("userid").equals("null"))){
                	topic.setUserid(temp.getInt("userid"));
                }
               if(!(temp.getString("type").equals("null"))){
            	   topic.setType(temp.getString("type"));
               }
                if(!(temp.getString("srctype").equals("null"))){
              	   topic.setSrctype(temp.getString("srctype"));
                 }
               if(!(temp.getString("microblogid").equals("null"))){
            	   topic.setMicroblogid(temp.getInt("microblogid"));
               }
               
                if(!(temp.getString("blognote").equals("null"))){
               	 topic.setBlognote(temp.getString("blognote"));
                }
                if(!(temp.getString("rtcount").equals("null"))){
               	 topic.setRtcount(temp.getString("rtcount"));
                }
                if(!(temp.getString("replycount").equals("null"))){
               	 topic.setReplycount(temp.getString("replycount"));
                }
                
                // Stored only when it is neither JSON null nor empty, so a topic without an image
                // gets no image address set.
                if(!(temp.getString("imgaddress").equals("null"))){
               	 	if(!(temp.getString("imgaddress").equals(""))){
               	 		topic.setImgaddress(temp.getString("imgaddress"));
               	 	}
                }
                
                if(!(temp.getString("sourceid").equals("null"))){
               	 topic.setSourceid(temp.getString("sourceid"));
                }
                if(!(temp.getString("srcuserid").equals("null"))){
               	 topic.setSrcuserid(temp.getInt("srcuserid"));
                }
                if(!(temp.getString("realflag").equals("null"))){
                	topic.setRealflag(temp.getString("realflag"));
                }
                // source information
                if(!(temp.getString("srcmicroblogid").equals("null"))){
               	 topic.setSrcmicroblogid(temp.getInt("srcmicroblogid"));
                }
                 if(!(temp.getString("srcuserid").equals("null"))){
                	 topic.setSrcuserid(temp.getInt("srcuserid"));
                }
                if(!(temp.getString("sourcename").equals("null"))){
               	 topic.setSourcename(temp.getString("sourcename"));
                }
                
                if(!(temp.getString("formatCreatedate").equals("null"))){
                	topic.setFormatCreatedate(temp.getString("formatCreatedate"));
                }
                if(!(temp.getString("photo").equals("null"))){
                	topic.setPhoto(temp.getString("photo"));
                }
                if(!(temp.getString("srcusername").equals("null"))){
                	topic.setSrcusername(temp.getString("srcusername"));
                }
                if(!(temp.getString("srcrealflag").equals("null"))){
                	topic.setSrcrealflag(temp.getString("srcrealflag"));
                }
                if(!(temp.getString("srcblognote").equals("null"))){
                	topic.setSrcblognote(temp.getString("srcblognote"));
                }
                if(!(temp.getString("srcsourceid").equals("null"))){
                	topic.setSrcsourceid(temp.getString("srcsourceid"));
                }
                if(!(temp.getString("srcreplycount").equals("null"))){
                	topic.setSrcreplycount(temp.getString("srcreplycount"));
                }
                if(!(temp.getString("srcrtcount").equals("null"))){
                	topic.setSrcrtcount(temp.getString("srcrtcount"));
                }
                if(!(temp.getString("srcformatCreatdate").equals("null"))){
                	topic.setSrcformatCreatdate(temp.getString("srcformatCreatdate"));
                }
                    
          	  
			// Reaching this point means every key read above was present.
			return true;
		 } catch (JSONException e) {
			
			 e.printStackTrace();
			 topic=new Topic();
			 return false;
		 }
	}
	/**
	 * Parses one page for singleTopic. The last array element is a record whose count is the total
	 * across all pages; every earlier element is a topic. For example, 21 elements give 20 topics,
	 * a page of 21 and totalRecords taken from element 20.
	 */
	private static void getPersonList(String info, boolean addqueue){
		 
		// A fresh load (addqueue false) starts datas over. With addqueue true, new topics are
		// appended to the list singleTopic shows.
		if(!addqueue){
			 datas=new ArrayList<Topic>();
		 }else{
			 datas=singleTopic.getTopicList();
		 }
        try {
            JSONArray jsonArray = new JSONArray(info);
            System.out.println("int   a "+jsonArray.length());
            
            // Set to the raw array length, which includes the trailing count element.
            singleTopic.setPage(jsonArray.length());
            
            // When appending to a model that has no list yet, datas is null at this point; a new
            // list keeps the add calls from throwing NullPointerException.
            if(singleTopic.getTopicList()==null){
            	datas=new ArrayList<Topic>();
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject temp = jsonArray.getJSONObject(i);
                // An empty array runs no loop, leaving page 0 and totalRecords unchanged. A
                // one-element array yields only a total and no topics.
                if (i < jsonArray.length()-1) {
                	Topic topic=new Topic();
                    
                        if(!(temp.getString("username").equals("null"))){
                       	 topic.setUsername(temp.getString("username"));
                        }
                        if(!(temp.getString("userid").equals("null"))){
                        topic.setUserid(temp.getInt("userid"));
                       }
                        if(!(temp.getString("type").equals("null"))){
                    	   topic.setType(temp.getString("type"));
                       }
                       
                        if(!(temp.getString("microblogid").equals("null"))){
                    	   topic.setMicroblogid(temp.getInt("microblogid"));
                       }
                       
                        if(!(temp.getString("blognote").equals("null"))){
                       	 topic.setBlognote(temp.getString("blognote"));
                        }
                        if(!(temp.getString("rtcount").equals("null"))){
                       	 topic.setRtcount(temp.getString("rtcount"));
                        }
                        if(!(temp.getString("replycount").equals("null"))){
                       	 topic.setReplycount(temp.getString("replycount"));
                        }
                        
                        System.out.println(i+"===="+temp.getString("imgaddress"));
                        if(!(temp.getString("imgaddress").equals("null"))){
                       	 	if(!(temp.getString("imgaddress").equals(""))){
                       	 		topic.setImgaddress(temp.getString("imgaddress"));
                       	 	}
                        }
                        
                        if(!(temp.getString("sourceid").equals("null"))){
                       	 topic.setSourceid(temp.getString("sourceid"));
                        }
                        if(!(temp.getString("srcuserid").equals("null"))){
                       	 topic.setSrcuserid(temp.getInt("srcuserid"));
                        }
                        if(!(temp.getString("realflag").equals("null"))){
                        	topic.setRealflag(temp.getString("realflag"));
                        }
                        // source information
                        if(!(temp.getString("srcmicroblogid").equals("null"))){
                       	 topic.setSrcmicroblogid(temp.getInt("srcmicroblogid"));
                        }
                         if(!(temp.getString("srcuserid").equals("null"))){
                        	 topic.setSrcuserid(temp.getInt("srcuserid"));
                        }
                        if(!(temp.getString("sourcename").equals("null"))){
                       	 topic.setSourcename(temp.getString("sourcename"));
                        }
                        
                        if(!(temp.getString("formatCreatedate").equals("null"))){
                        	topic.setFormatCreatedate(temp.getString("formatCreatedate"));
                        }
                        if(!(temp.getString("photo").equals("null"))){
                        	topic.setPhoto(temp.getString("photo"));
                        }
                        if(!(temp.getString("srcusername").equals("null"))){
                        	topic.setSrcusername(temp.getString("srcusername"));
                        }
                        if(!(temp.getString("srcrealflag").equals("null"))){
                        	topic.setSrcrealflag(temp.getString("srcrealflag"));
                        }
                        if(!(temp.getString("srcblognote").equals("null"))){
                        	topic.setSrcblognote(temp.getString("srcblognote"));
                        }
                        if(!(temp.getString("srcsourceid").equals("null"))){
                        	topic.setSrcsourceid(temp.getString("srcsourceid"));
                        }
                        if(!(temp.getString("srcreplycount").equals("null"))){
                        	topic.setSrcreplycount(temp.getString("srcreplycount"));
                        }
                        if(!(temp.getString("srcrtcount").equals("null"))){
                        	topic.setSrcrtcount(temp.getString("srcrtcount"));
                        }
                        if(!(temp.getString("srcformatCreatdate").equals("null"))){
                        	topic.setSrcformatCreatdate(temp.getString("srcformatCreatdate"));
                        }
                  
                        datas.add(topic);
                } else {
                    // A null count leaves totalRecords as the previous call set it.
                    if(!(temp.getString("count").equals("null"))){
                    	singleTopic.setTotalRecords(temp.getInt("count"));
                        System.out.println(temp.getInt("count")+"my topic  total records");
                    }
                    
                }
            }
            // When appending, datas is the model's own list, so topics were already added to it in
            // place and the same list is stored back.
            singleTopic.setTopicList(datas);
            
        } catch (JSONException e) {
        	// Replaces the model's list even in append mode, so pages already shown are dropped
        	// along with any topics appended before the error.
        	datas=new ArrayList<Topic>();
        	singleTopic.setTopicList(datas);
            e.printStackTrace();
            

        }
	 

	}
	/**
	 * Same layout and rules as getPersonList, but reads and fills topicModel instead. It reads the
	 * same set of topic keys; neither list parser reads srctype, which getSingleTopic does.
	 */
	private  static void   getList(String info, boolean addqueue){
		 
		// A fresh load restarts datas. With addqueue true, new topics are appended to the list
		// topicModel shows.
		if(!addqueue){
			 datas=new ArrayList<Topic>();
		 }else{
			 datas=topicModel.getTopicList();
		 }
        try {
            JSONArray jsonArray = new JSONArray(info);
            System.out.println("int   a "+jsonArray.length());
            
            topicModel.setPage(jsonArray.length());
            
            // Example of appending: with 10 topics already in topicModel, a 6-element array adds 5
            // topics to make 15, sets page to 6 and takes totalRecords from the last element.
            if(topicModel.getTopicList()==null){
            	datas=new ArrayList<Topic>();
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject temp = jsonArray.getJSONObject(i);
                if (i < jsonArray.length()-1) {
                	Topic topic=new Topic();
                    
                        if(!(temp.getString("username").equals("null"))){
                       	 topic.setUsername(temp.getString("username"));
                        }
                       if(!(temp.getString("type").equals("null"))){
                    	   topic.setType(temp.getString("type"));
                       }
                       System.out.println(i+"===="+temp.getString("imgaddress"));
                        if(!(temp.getString("userid").equals("null"))){
                        topic.setUserid(temp.getInt("userid"));
                       }
                        if(!(temp.getString("microblogid").equals("null"))){
                    	   topic.setMicroblogid(temp.getInt("microblogid"));
                       }
                       
                        if(!(temp.getString("blognote").equals("null"))){
                       	 topic.setBlognote(temp.getString("blognote"));
                        }
                        if(!(temp.getString("rtcount").equals("null"))){
                       	 topic.setRtcount(temp.getString("rtcount"));
                        }
                        if(!(temp.getString("replycount").equals("null"))){
                       	 topic.setReplycount(temp.getString("replycount"));
                        }
                        
                        if(!(temp.getString("imgaddress").equals("null"))){
                       	 	if(!(temp.getString("imgaddress").equals(""))){
                       	 		topic.setImgaddress(temp.getString("imgaddress"));
                       	 	}
                        }
                        
                        if(!(temp.getString("sourceid").equals("null"))){
                       	 topic.setSourceid(temp.getString("sourceid"));
                        }
                        if(!(temp.getString("srcuserid").equals("null"))){
                       	 topic.setSrcuserid(temp.getInt("srcuserid"));
                        }
                        if(!(temp.getString("realflag").equals("null"))){
                        	topic.setRealflag(temp.getString("realflag"));
                        }
                        // source information
                        if(!(temp.getString("srcmicroblogid").equals("null"))){
                       	 topic.setSrcmicroblogid(temp.getInt("srcmicroblogid"));
                        }
                         if(!(temp.getString("srcuserid").equals("null"))){
                        	 topic.setSrcuserid(temp.getInt("srcuserid"));
                        }
                        if(!(temp.getString("sourcename").equals("null"))){
                       	 topic.setSourcename(temp.getString("sourcename"));
                        }
                        
                        if(!(temp.getString("formatCreatedate").equals("null"))){
                        	topic.setFormatCreatedate(temp.getString("formatCreatedate"));
                        }
                        if(!(temp.getString("photo").equals("null"))){
                        	topic.setPhoto(temp.getString("photo"));
                        }
                        if(!(temp.getString("srcusername").equals("null"))){
                        	topic.setSrcusername(temp.getString("srcusername"));
                        }
                        if(!(temp.getString("srcrealflag").equals("null"))){
                        	topic.setSrcrealflag(temp.getString("srcrealflag"));
                        }
                        if(!(temp.getString("srcblognote").equals("null"))){
                        	topic.setSrcblognote(temp.getString("srcblognote"));
                        }
                        if(!(temp.getString("srcsourceid").equals("null"))){
                        	topic.setSrcsourceid(temp.getString("srcsourceid"));
                        }
                        if(!(temp.getString("srcreplycount").equals("null"))){
                        	topic.setSrcreplycount(temp.getString("srcreplycount"));
                        }
                        if(!(temp.getString("srcrtcount").equals("null"))){
                        	topic.setSrcrtcount(temp.getString("srcrtcount"));
                        }
                        if(!(temp.getString("srcformatCreatdate").equals("null"))){
                        	topic.setSrcformatCreatdate(temp.getString("srcformatCreatdate"));
                        }
                  
                        datas.add(topic);
                } else {
                    if(!(temp.getString("count").equals("null"))){
                    	topicModel.setTotalRecords(temp.getInt("count"));
                        System.out.println(temp.getInt("count")+"my topic  total records");
                    }
                    
                }
            }
            topicModel.setTopicList(datas);
            
        } catch (JSONException e) {
        	// The shared datas field now points at this empty list as well, so an append after a
        	// failure starts from nothing.
        	datas=new ArrayList<Topic>();
        	topicModel.setTopicList(datas);
            System.out.println("alysis main topic has bugs");
            e.printStackTrace();
            
        }

	}
	
  
   /**
    * Public parser, called by getPrivateLetterComment. It catches every exception, not only
    * JSONException, and never sets wrongKey. Each array element becomes one entry; there is no
    * trailing count record and no page value is kept.
    */
   public static boolean getPrivateMessageCommentList(String response){
   	try {
  		JSONArray json = new JSONArray(response);
  		topicCommentList=new ArrayList<TicketLog>();

  		for (int i = 0; i < json.length(); i++) {
  			JSONObject temp = json.getJSONObject(i);
  			TicketLog Tlog=new TicketLog();
  			// Each of these keys must be present, because getString throws for a missing one; the
  			// first absent key ends parsing through the catch below.
  			if(!(temp.getString("ingter").equals("null"))){
  				Tlog.setIntger(temp.getString("ingter"));
  			}
  			if(!(temp.getString("comment").equals("null"))){
  				Tlog.setComment(temp.getString("comment"));
  			}
  			if(!(temp.getString("ticketname").equals("null"))){
  				Tlog.setTicketName(temp.getString("ticketname"));
  			}
  			if(!(temp.getString("type").equals("null"))){
  				Tlog.setTicketType(temp.getString("type"));
  			}
  			if(!(temp.getString("username").equals("null"))){
  				Tlog.setUsername(temp.getString("username"));
  			}
  			if(!(temp.getString("userid").equals("null"))){
  				Tlog.setUserid(temp.getInt("userid"));
  			}
  			if(!(temp.getString("corpid").equals("null"))){
  				Tlog.setCorpid(temp.getInt("corpid"));
  			}
  			if(!(temp.getString("ticketid").equals("null"))){
  				Tlog.setTicketid(temp.getInt("ticketid"));
  			}
  			if(!(temp.getString("createdate").equals("null"))){
  				Tlog.setCreatedate(temp.getString("createdate"));
  			}
  			if(!(temp.getString("reply").equals("null"))){
  				Tlog.setReply(temp.getString("reply"));
  			}
  			if(!(temp.getString("replytime").equals("null"))){
  				Tlog.setReplytime(temp.getString("replytime"));
  			}
  			if(!(temp.getString("corpname").equals("null"))){
  				Tlog.setCorpname(temp.getString("corpname"));
  			}
  			if(!(temp.getString("ticketlogid").equals("null"))){
  				Tlog.setTicketlogid(temp.getInt("ticketlogid"));
  			}
  			if(!(temp.getString("userimg").equals("null"))){
  				Tlog.setUserImg(temp.getString("userimg"));
  			}
  			if(!(temp.getString("corpimg").equals("null"))){
  				Tlog.setCorpImg(temp.getString("corpimg"));
  			}
  			if(!(temp.getString("tablename").equals("null"))){
  				Tlog.setTableName(temp.getString("tablename"));
  			}

  			topicCommentList.add(Tlog);
  		       }
  		return true;
  	} catch (Exception e) {
  		// Any failure discards the entries parsed so far, leaves an empty list, never null, and
  		// returns false.
  		topicCommentList=new ArrayList<TicketLog>();
  		System.out.println("analysis ticket comment");
  		return false;
  	}

  }
	
}
