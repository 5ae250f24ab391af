package org.symerex.burocrat.server;

import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import com.google.appengine.api.mail.MailServicePb.MailMessage;
import com.google.appengine.api.mail.dev.LocalMailService;
import com.google.appengine.tools.development.testing.LocalDatastoreServiceTestConfig;
import com.google.appengine.tools.development.testing.LocalMailServiceTestConfig;
import com.google.appengine.tools.development.testing.LocalServiceTestHelper;

/**
 * Starts the service once a test class, as the servlet container does once a server (the seed
 * items are the model's own objects, so a start posts them once a JVM: each class runs in its own),
 * on App Engine's local datastore and mail.
 */
public abstract class ServiceTestCase {

	private static final LocalServiceTestHelper helper = new LocalServiceTestHelper(
			new LocalDatastoreServiceTestConfig(), new LocalMailServiceTestConfig());

	protected static BurocratServiceImpl service;

	/** The servlet the deployment descriptor maps. */
	protected BurocratServiceImpl createService() {
		return new BurocratServiceImpl();
	}

	@BeforeClass
	public static void setUpServer() {
		helper.setUp();
	}

	@Before
	public void startService() throws Exception {
		if (service == null) {
			service = createService();
			service.init();
		}
	}

	@AfterClass
	public static void tearDownServer() {
		helper.tearDown();
	}

	protected String send(String userId, String password, String request) {
		return service.sendRequest(userId, password, request);
	}

	protected List<MailMessage> mails() {
		return LocalMailServiceTestConfig.getLocalMailService().getSentMessages();
	}
}
