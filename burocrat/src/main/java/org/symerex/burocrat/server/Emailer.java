/*
 * Sends HTML email through a JavaMail session, with a tag before the subject and a footer
 * paragraph after the body. Returns true once Transport.send completes; on an address or messaging
 * failure it prints the stack trace and returns false.
 */
package org.symerex.burocrat.server;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.symerex.burocrat.api.server.IEmailer;

public class Emailer implements IEmailer {

	/**
	 * Tag, sender and footer are fixed per instance; the no-argument constructor supplies
	 * defaults.
	 */
	private String subjectTag, sendAddress, emailFooter;
	
	public Emailer() {
		this("[burocrat]", "noreply@mailer.example", "<p>This email was sent automatically by <a href=\"site.example\">site.example</a></p>" +
				                                                          "<p>Please email us at <a href=\"mailto:contact@site.example\">contact@site.example</a></p>");
	}
	
	public Emailer(String subjectTag, String sendAddress, String emailFooter) {
		this.subjectTag = subjectTag;
		this.sendAddress = sendAddress;
		this.emailFooter = emailFooter;
	}
	
	public boolean send(String to, String subject, String text) {
		// Uses the configured sender as the From address.
		return send(sendAddress, to, subject, text);
	}
	
	public boolean send(String from, String to, String subject, String text) {
		// A null footer leaves the text as given; otherwise the footer is added as its own
		// paragraph after the text.
		if (emailFooter != null)
			text += "<p>" + emailFooter + "</p>";
		try {
			Properties props = new Properties();
			// getDefaultInstance returns the shared default session, and here it is asked for with
			// empty properties.
			Session mailSession = Session.getDefaultInstance(props, null);
			Message msg = new MimeMessage(mailSession);
			msg.setFrom(new InternetAddress(from));
			msg.addRecipient(Message.RecipientType.TO, new InternetAddress(to));
			// The subject is the tag, one space, then the caller's subject.
			msg.setSubject(subjectTag + ' ' + subject);
			// The body is sent as text/html, so markup in the text and the footer is rendered.
			msg.setContent(text, "text/html");
			Transport.send(msg);
			return true;
		} catch (AddressException e) {
			e.printStackTrace();
		} catch (MessagingException e) {
			e.printStackTrace();
		}
		return false;
	}
}
