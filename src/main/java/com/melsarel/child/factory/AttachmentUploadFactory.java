/*
 * Uploads one file as a multipart POST together with an RSA-encrypted, Base64-encoded signature.
 * The public attachmentUpload builds the signature text from the stored token, a fresh random GUID
 * and a configured address through AttachmentUploadJsonParse, and stops with null at the first
 * empty input. The private overload then posts the file and the signature to the configured file
 * service and hands the response body to the same parser. Any failure yields null, and both
 * results and errors are written to the file log.
 */
package com.melsarel.child.factory;

import android.content.Context;

import com.melsarel.base.utils.ExceptionUtil;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.ConstantSharedPreference;
import com.melsarel.base.utils.rsautil.Coder;
import com.melsarel.base.utils.rsautil.RSACoder;
import com.melsarel.child.R;
import com.melsarel.child.json.parse.AttachmentUploadJsonParse;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class AttachmentUploadFactory {
    private final String TAG = AttachmentUploadFactory.class.getSimpleName();
    private final String SIGN = "sign";
    private final String FILE = "file";
    
    private final String CHARSET = "utf-8";
    
    /**
     * 上传
     * @param context 上下文
     * @param file 文件
     */
    public Map<String, Object> attachmentUpload(Context context, File file) {
        Map<String, Object> param = null;
        // A null or missing file returns null without any log entry.
        if(file != null && file.exists() ) {
            String token = ConstantSharedPreference.getTokenStringValue(context);
            // A new UUID per call makes each signature different even for the same file and token.
            String guid = UUID.randomUUID().toString();
            // This address goes only into the signature; the upload itself is sent to the file
            // service address built in the private overload.
            String url = "http://" + context.getString(R.string.str_ic_address);
            if(StringUtil.isEmpty(token)) {
                FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "StringUtil.isEmpty(token)", true);
                return param; // token为空时不进行RSA加密
            } else if(StringUtil.isEmpty(guid)) {
                FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "StringUtil.isEmpty(guid)", true);
                return param; // guid为空时不进行RSA加密
            } else if(StringUtil.isEmpty(url)) {
                FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "StringUtil.isEmpty(url)", true);
                return param;
            }
            AttachmentUploadJsonParse parse = new AttachmentUploadJsonParse();
            String jsonSign = parse.generateSignString(token, guid, url);
            if(StringUtil.isEmpty(jsonSign)) {
                FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "StringUtil.isEmpty(jsonSign)", true);
                return param;
            } 
            String sign = null;
            try {
                // The signature text's UTF-8 bytes are encrypted with the public key and then
                // Base64-encoded; if either step throws, sign stays null and the check below
                // returns null.
                sign =  Coder.encryptBASE64(RSACoder.encryptByPublicKey(jsonSign.getBytes(CHARSET)));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(StringUtil.isEmpty(sign)) {
                FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "StringUtil.isEmpty(sign)", true);
                return param;
            }
            // Reached only when the token, GUID, URL, signature text and sign are all non-empty.
            param = attachmentUpload(context, sign, file);
        }
        return param;
    }

    /**
     * 上传
     * @param sign 标识
     * @return 解析后的上传结果
     */
    private Map<String, Object> attachmentUpload(Context context, String sign, File file) {
        try {
            String url = "http://" + context.getString(R.string.str_file_service_ip) + ":" + context.getString(R.string.str_file_service_port) + "/upload";
            HttpPost httppost = new HttpPost(url);
            httppost.setHeader("Connection", "keep-alive");
            MultipartEntity reqEntity = new MultipartEntity();
            FileBody bin = new FileBody(file);
            // The form parts are named "file" and "sign".
            reqEntity.addPart(FILE, bin);
            try {
                // If building the text part throws, the request is still sent, without a sign
                // part.
                reqEntity.addPart(SIGN, new StringBody(sign, Charset.forName(CHARSET)));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            httppost.setEntity(reqEntity);
     
            // A new client per call; the finally block shuts down its connection manager after the
            // body is read, whether parsing succeeds or throws.
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity resEntity = response.getEntity();
                // The whole body is read into memory before the connection manager is shut down,
                // then logged.
                String responseContent = EntityUtils.toString(resEntity);
                FileUtil.FileLogUtil.writeLogtoSdcard(this.getClass().getSimpleName(), responseContent, true);
                AttachmentUploadJsonParse parse = new AttachmentUploadJsonParse();
                return parse.uploadFile(responseContent);
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
           
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, ExceptionUtil.getThrowableMessage(e), true);
        } catch (ParseException e) {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, ExceptionUtil.getThrowableMessage(e), true);
        } catch (IOException e) {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, ExceptionUtil.getThrowableMessage(e), true);
        } catch (Exception e) {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, ExceptionUtil.getThrowableMessage(e), true);
        }
        // Reached only after one of the catch blocks has logged the error.
        return null;
    }
}
