/*
 * Drives the admin window's Providers and Services tabs by finding Swing components by name. It
 * then asks the broker for its own lists, to confirm that each UI action reached the broker and
 * not only the table. One frame is opened for the whole class and shared by both tests, so each
 * test first selects its tab, and dialogs are closed after every test. The provider test filters,
 * registers and deletes a provider. The service test rejects a missing package file, installs a
 * package, upgrades an installed service and deletes one. Both tests end by opening and closing a
 * details dialog.
 */
package com.dratetro.dms.admin_ui;

import static com.dratetro.dms.admin_ui.GuiTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratetro.dms.utils.Parameter;
import com.dratetro.dms.utils.Profile;
import com.dratetro.dms.utils.ProviderInfo;
import com.dratetro.dms.utils.ServiceInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 6 and 7: the Providers and Services tabs. */
public class ProvidersServicesTest
{
	/**
	 * Set once in open and used by every test, so a test must not close or replace this frame.
	 */
	private static JFrame s_frame;

	@BeforeClass
	public static void open()
	{
		s_frame = openAdmin();
	}

	@After
	public void tearDown()
	{
		// Closes every dialog after each test, so a dialog left open by a failed assertion does
		// not carry into the next test.
		closeDialogs();
	}

	/**
	 * Reads the provider list from the broker rather than from the table, so a true result shows
	 * the broker itself holds the provider. The name match uses String.equals and is
	 * case-sensitive.
	 */
	private static boolean hasProvider(String name)
	{
		Vector<ProviderInfo> providers = new Vector<ProviderInfo>();
		broker().GetProviderList(cid(), providers);
		return providers.stream().anyMatch(p -> p.getProviderName().equals(name));
	}

	/**
	 * Matches the service's internal name, not the UI name shown in the table. It returns null
	 * when nothing matches, which the delete check relies on.
	 */
	private static ServiceInfo service(String name)
	{
		Vector<ServiceInfo> services = new Vector<ServiceInfo>();
		broker().GetServiceList(cid(), services);
		return services.stream().filter(s -> s.getName().equals(name)).findFirst().orElse(null);
	}

	/**
	 * The dialog is located by the expected text, so finding it is the check that the details show
	 * this text. Waiting until it stops showing keeps a later dialog lookup from picking it up.
	 */
	private static void details(JTable table, String column, String value, String button, String expected)
	{
		select(table, column, value);
		click(s_frame, button);
		JDialog d = dialog(expected);
		click(d, "btnClose");
		waitFor("the details to close", () -> !d.isShowing());
	}

	@Test
	public void providersListFilterRegisterDelete()
	{
		selectTab(s_frame, "Providers");
		JTable providers = find(s_frame, "tableProvider", JTable.class);
		// The count of 4 and every filter result below depend on the broker's test data.
		waitFor("4 providers", () -> providers.getRowCount() == 4);
		JComboBox<?> service = find(s_frame, "comboProviderFilterService", JComboBox.class);
		JComboBox<?> status = find(s_frame, "comboProviderFilterStatus", JComboBox.class);
		edt(() -> service.setSelectedItem("Transcode"));
		waitFor("the transcode providers", () -> providers.getRowCount() == 2);
		// The filters stack: the status filter applies on top of the service filter, narrowing the
		// 2 transcode rows to 1.
		edt(() -> status.setSelectedItem("Connected"));
		waitFor("the connected one", () -> providers.getRowCount() == 1 && row(providers, "Provider", "TranscodeProvider1") == 0);
		click(s_frame, "btnProviderClearFilters");
		// Getting back to 4 rows shows that clearing reset both combos, not just one.
		waitFor("all providers", () -> providers.getRowCount() == 4);

		JTable services = find(s_frame, "tableService", JTable.class);
		waitFor("the services", () -> services.getRowCount() == 3);
		click(s_frame, "btnProviderRegister");
		JDialog register = dialog("Register Provider");
		// An empty provider name must produce this message, and the same dialog stays open to be
		// filled in next.
		click(register, "btnRegister");
		message("Please enter a provider name");
		// All three fields are set inside one edt call, so these Swing components are only touched
		// on the event thread.
		edt(() -> {
			find(register, "cmbService", JComboBox.class).setSelectedItem("Consolidate");
			find(register, "txtProviderName", JTextField.class).setText("ConsolidateProvider2");
			find(register, "txtAppName", JTextField.class).setText("Test Provider");
		});
		click(register, "btnRegister");
		waitFor("the new provider", () -> row(providers, "Provider", "ConsolidateProvider2") >= 0);
		assertTrue(hasProvider("ConsolidateProvider2"));
		// The new row's Service column must show the service chosen in the combo.
		assertEquals("Consolidate", cell(providers, row(providers, "Provider", "ConsolidateProvider2"), "Service"));

		select(providers, "Provider", "ConsolidateProvider2");
		click(s_frame, "btnProviderDelete");
		// Deletion only proceeds once this confirmation is answered YES.
		answer(dialog("Are you sure you want to delete the selected Providers?"), JOptionPane.YES_OPTION);
		waitFor("the provider deleted", () -> row(providers, "Provider", "ConsolidateProvider2") == -1);
		assertTrue(!hasProvider("ConsolidateProvider2"));

		// The details of TranscodeProvider1 must list these formats.
		details(providers, "Provider", "TranscodeProvider1", "btnProviderDetails", "XDCAM HD, DNxHD, H.264");
	}

	/**
	 * Writes the package text as UTF-8 to a temp file that is deleted when the JVM exits, then
	 * installs it through the Install Service dialog. The method returns without waiting for a
	 * result, so callers wait on the table or on a message.
	 */
	private static void install(String packageText) throws Exception
	{
		File pkg = File.createTempFile("service", ".txt");
		pkg.deleteOnExit();
		Files.write(pkg.toPath(), packageText.getBytes(StandardCharsets.UTF_8));
		click(s_frame, "btnServiceInstall");
		JDialog d = dialog("Install Service");
		edt(() -> find(d, "txtPackageFilePath", JTextField.class).setText(pkg.getPath()));
		click(d, "btnInstall");
	}

	@Test
	public void servicesInstallUpgradeDelete() throws Exception
	{
		selectTab(s_frame, "Services");
		JTable services = find(s_frame, "tableService", JTable.class);
		waitFor("3 services", () -> services.getRowCount() == 3);

		click(s_frame, "btnServiceInstall");
		JDialog d = dialog("Install Service");
		// A path that is not an existing file must produce "is not a file". Cancel then closes
		// this dialog, so install can open a fresh one.
		edt(() -> find(d, "txtPackageFilePath", JTextField.class).setText("no-such-package.txt"));
		click(d, "btnInstall");
		message("is not a file");
		click(d, "btnInstallServiceCancel");

		install("Name=com.dratetro.dms.testservice\nUIName=Test Service\nVersion=0.1\nParameter=Priority|50|Priority\n");
		// The table shows the UIName (Test Service), while the broker is queried below by the Name
		// key.
		waitFor("the new service", () -> row(services, "Name", "Test Service") >= 0);
		assertEquals("0.1", service("com.dratetro.dms.testservice").getVersion());

		// an installed service is upgraded and its profiles get the new parameter
		install("Name=com.dratetro.dms.archive\nUIName=Archive\nVersion=1.4\nParameter=Priority|40|Priority\n"
				+ "Parameter=Workspace|Media Workspace 2|Workspace\nParameter=ArchiveTarget|Tape Library|Target\n"
				+ "Parameter=Partial||Partial\nParameter=Disable Sub Jobs|1|One sub job\nParameter=Verify|true|Verify the copy\n");
		// The upgrade report must name the affected profile, Nightly Archive, and the parameter
		// that is new in 1.4, Verify.
		String report = message("upgraded to version 1.4");
		assertTrue(report, report.contains("Nightly Archive") && report.contains("Verify"));
		waitFor("version 1.4 shown", () -> "1.4".equals(cell(services, row(services, "Name", "Archive"), "Version")));
		Profile p = new Profile();
		// Reads the profile back from the broker, to check that the upgrade changed the stored
		// profile and not just the report.
		broker().GetProfile(cid(), "com.dratetro.dms.archive", "Nightly Archive", p);
		Parameter verify = p.getParameters().GetParameter("Verify");
		// The new parameter takes the package default, true.
		assertEquals("true", verify.getValue());
		assertEquals(1, verify.getOutcome()); // marked as resolved by the upgrade

		select(services, "Name", "Test Service");
		click(s_frame, "btnServiceDelete");
		answer(dialog("Are you sure you want to delete the selected Services?"), JOptionPane.YES_OPTION);
		waitFor("the service deleted", () -> row(services, "Name", "Test Service") == -1);
		// Once the service is deleted, the broker no longer lists its internal name, so service
		// returns null.
		assertEquals(null, service("com.dratetro.dms.testservice"));

		// The details of Consolidate must contain this text.
		details(services, "Name", "Consolidate", "btnServiceDetails", "The sequence pointing at the copied media");
	}
}
