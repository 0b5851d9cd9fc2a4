/*
 * Lazily created singleton that sends plain-text UTF-8 mail over SMTP to the fixed HOST on port
 * 25, with no authentication set. Each send builds a fresh Properties and Session. Address-parsing
 * and transport errors propagate to the caller as exceptions.
 */
package cn.bellaro.cysh.net;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * 邮件服务: 通过SMTP发送中奖信息
 */
public class MailService {

    private static final String HOST = "smtp.app.example";
    private static final int PORT = 25;
    private static final String FROM = "cysh@app.example";
    /** 未指定收件人时发往领奖邮箱 */
    private static final String AWARD_TO = "award@app.example";

    private static MailService instance;

    /**
     * The method is synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized MailService getInstance() {
        if (instance == null) {
            instance = new MailService();
        }
        return instance;
    }

    public void sendEmail(String to, String subject, String content) throws Exception {
        Properties props = new Properties();
        props.put("mail.smtp.host", HOST);
        props.put("mail.smtp.port", String.valueOf(PORT));
        MimeMessage message = new MimeMessage(Session.getInstance(props));
        message.setFrom(new InternetAddress(FROM));
        // A null recipient falls back to AWARD_TO. LotteryTest expects a prize mail at this
        // address.
        message.setRecipient(Message.RecipientType.TO, new InternetAddress(to == null ? AWARD_TO : to));
        message.setSubject(subject, "UTF-8");
        message.setText(content, "UTF-8");
        // This call blocks for the whole SMTP exchange.
        Transport.send(message);
    }
}
