package org.symerex.burocrat.server;

import java.util.List;

import org.junit.After;
import org.junit.Before;

import com.google.appengine.api.mail.MailServicePb.MailMessage;
import com.google.appengine.api.mail.dev.LocalMailService;
import com.google.appengine.tools.development.testing.LocalDatastoreServiceTestConfig;
import com.google.appengine.tools.development.testing.LocalMailServiceTestConfig;
import com.google.appengine.tools.development.testing.LocalServiceTestHelper;

/**
 * Starts the service as the servlet container does, on App Engine's local datastore and mail.
 */
public abstract class ServiceTestCase {

	private final LocalServiceTestHelper helper = new LocalServiceTestHelper(
			new LocalDatastoreServiceTestConfig(), new LocalMailServiceTestConfig());

	protected BurocratServiceImpl service;

	/** The servlet the deployment descriptor maps. */
	protected BurocratServiceImpl createService() {
		return new BurocratServiceImpl();
	}

	@Before
	public void setUp() throws Exception {
		helper.setUp();
		service = createService();
		service.init();
	}

	@After
	public void tearDown() {
		helper.tearDown();
	}

	protected String send(String userId, String password, String request) {
		return service.sendRequest(userId, password, request);
	}

	protected List<MailMessage> mails() {
		return LocalMailServiceTestConfig.getLocalMailService().getSentMessages();
	}
}
