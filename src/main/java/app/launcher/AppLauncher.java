/*
 * Entry point and concrete window descriptor. main runs AppInit.init, tries to install the Alloy
 * look and feel with its glass theme, then builds and shows the window. The overrides give
 * AppDescriptor fixed settings: decoded strings for the version, title, directory and file names,
 * UserDataStore as the data class, a maximum split size of 10 and splitting switched off.
 */
package app.launcher;

import app.common.AppInit;
import app.core.downloader.util.StringDecoder;
import app.core.client.data.UserDataStore;
import app.ui.downloader.AppDescriptor;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import javax.swing.UIManager;

public class AppLauncher extends AppDescriptor {
    public AppLauncher() {
        super(StringDecoder.decode("ac09ccbc874cf12430fc34151bec4696521b334a34245cf2ae2f3402049216b4a276005c6adfb33615e770b8a37d4a3cf2f9fa34047ef08b684a8575e97d37d6"));
        
        // The inherited toolbar's rename button is disabled in the constructor, so it is already
        // off when the window first appears.
        toolBar.renameButton.setEnabled(false);
    }
    
    @Override
    public String getVersionString() {
        return StringDecoder.decode("6dc5e871413387e2199c589f3bd91bc249e47964df5fdec4b8fccbb094e6044b89ebf8cf8dff10633201721c46904b28f95128b48ee507f698964164c2637b28650fc81aff3465206f12aa53d5985a9b20fafeb93f8909d59c5f6809a96b0530");
    }
    
    @Override
    public String getDataClassName() {
        return UserDataStore.class.getName();
    }
    
    @Override
    public int getMaxSplitSize() {
        // Sets the upper end of the split-size slider in SettingsPanel, whose lower end is 1.
        return 10;
    }
    
    @Override
    public String getWindowTitle() {
        return StringDecoder.decode("ac09ccbc874cf1245d38ac3d1e748cd5684a8575e97d37d6");
    }
    
    @Override
    public String getDirectoryName() {
        return StringDecoder.decode("ed79f750514a099053e3ab31b5bef894ce177a79b48c1b1618748ad828ccf6f2");
    }
    
    @Override
    public String getDefaultFileName() {
        return StringDecoder.decode("ed79f750514a099021e474ab99183e250b456e0eb47dbe889c5f6809a96b0530");
    }
    
    @Override
    public String getSaveFileName() {
        return StringDecoder.decode("a78b0a2361bc5d4cd79ebb9531d87c79c878aff8d631c99e684a8575e97d37d6");
    }
    
    @Override
    public String getBackupName() {
        return StringDecoder.decode("ed79f750514a0990ef430a5475402a98cafbc03e33df283018748ad828ccf6f2");
    }
    
    @Override
    public boolean isSplitEnabled() {
        // Returning false makes SettingsPanel disable its slider, so the split size cannot be
        // changed from the dialog.
        return false;
    }
    
    public static void main(String[] args) {
        AppInit.init();
        try {
            AlloyLookAndFeel.setProperty("alloy.theme","glass");
            UIManager.setLookAndFeel(new com.incors.plaf.alloy.AlloyLookAndFeel());
        } catch (Exception e) {    }
        
        AppLauncher    launcher = new AppLauncher();
        
        launcher.setVisible(true);
        
    }
}
