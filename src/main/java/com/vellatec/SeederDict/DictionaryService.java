/*
 * Runs the dictionary engine as an Android service. It keeps one native DictLibrary manager
 * handle, uses it for stem lookups, key lists, key counts and pronunciation playback, and hands
 * itself to bound clients through a binder. On creation it prepares a temp directory, extracts
 * stylesheets and a native library from the installed package, and listens for storage mount
 * changes. initDictionaries scans known folders on first start and saves what it finds in a
 * SettingsStore; openDict then loads the current group's files into a native group. Per-file key
 * queries use a second native group built by ensureTmpGroup. The storage paths live in static
 * fields that are filled lazily and shared across instances.
 */
package com.vellatec.SeederDict;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.IBinder;
import android.text.ClipboardManager;
import android.util.Log;

import com.vellatec.jni.DictLibrary;
import com.vellatec.jni.MediaPlayerBackend;
import com.vellatec.jni.PlaybackBackend;
import com.vellatec.jni.SpxBackend;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class DictionaryService extends Service {

    /**
     * Starts as the internal package path from the static block. initDataDir replaces it with the
     * first candidate where stylesheet extraction succeeds. It is later used to build the
     * shared_prefs paths and the stylesheet path passed to native lookups, so those paths rely on
     * it ending in "/".
     */
    private static String appDataDir;
    /**
     * Candidate removable-storage roots. Their order matters: listSdMounts keeps array order, and
     * getBaseDir takes the first entry that is also a known mount point. Entries match mount
     * points only as exact strings, so a trailing "/" counts.
     */
    private static String[] sdCardPaths;
    /**
     * Used as a set of mount paths, since every value stored is true. It stays null until
     * initMountPoints runs, and after that it is never rebuilt within the process.
     */
    private static TreeMap mountPoints;
    /**
     * Cached storage root without a trailing slash. A null result is not cached, so getBaseDir
     * tries again on the next call.
     */
    private static String baseDir;
    /**
     * Cached "seederdict" directory with a trailing "/". It stays null while no writable location
     * is found, so the lookup is retried.
     */
    private static String seederDir;
    /**
     * Resolved the first time openDict creates a native handle, then shared by every later handle
     * in the process.
     */
    private static String fontsDir;
    private static String hunspellDir;
    /**
     * Holds "/tmp/" until initTempDir succeeds. After that it is a path ending in "tmp/" that is
     * passed to every native create call.
     */
    private static String tempDir;
    /**
     * Fixed package archive locations probed when the running package's own sourceDir yields
     * nothing.
     */
    private static final String[] apkPaths;
    /**
     * Native manager handle. 0 means closed, and isOpen, needsPretreat and pretreat all test
     * against 0.
     */
    private long dictHandle;
    /**
     * Native id of the group holding all files of the current group. It is -1 while closed, and
     * lookups, URL resolution and sound queries go through it.
     */
    private int groupId;
    /**
     * Native id of the single-file "tmp" group used for key listing. -1 means it must be rebuilt,
     * which closeDictHandle, setFileIndex and a failed load all force.
     */
    private int tmpGroupId;
    /**
     * Cached key count of the tmp group. -1 means not yet fetched, and it is cleared whenever the
     * tmp group is dropped.
     */
    private long keyNum;
    /**
     * Index of the active group in the stored settings. -1 means the stored current group is read
     * on demand.
     */
    int currentGroupIndex;
    /**
     * Index of the selected file within the active group. -1 means the stored selection is loaded
     * by ensureSelection or getCurrentIndex.
     */
    private int currentFileIndex;
    /**
     * Created lazily by getPrefs. Its non-null state doubles as the flag isPrefsReady reports, and
     * initDictionaries runs its first-start scan only while this is null.
     */
    private SettingsStore prefs;
    private final IBinder binder;
    private BroadcastReceiver mediaReceiver;
    /**
     * Maps a directory's absolute path to the one DictFileObserver watching it, so files in the
     * same folder share an observer. All of them are stopped in onDestroy.
     */
    private Map directoryWatchers;
    /**
     * Either a MediaPlayerBackend or an SpxBackend. playSound swaps between them according to the
     * file type it finds.
     */
    private PlaybackBackend speechPlayer;
    /**
     * Both conversion maps stay null until a conversion first needs them.
     */
    private HashMap traditionalCharMap;
    private HashMap simplifiedCharMap;
    /**
     * Created in the constructor but started only from onCreate, and only when the quick clipboard
     * option is on. It is shut down in onDestroy.
     */
    private ClipboardMonitor watchThread;
    ClipboardManager clipboard;

    /**
     * Builds both directions at once. The null check on traditionalCharMap guards the pair, so the
     * two maps are always filled together.
     */
    private void initCharMaps() {
        if (traditionalCharMap == null) {
            traditionalCharMap = new HashMap();
            simplifiedCharMap = new HashMap();
            // The two literals are parallel: the character at position i here pairs with the
            // character at position i in the next literal.
            char[] simplChars = "\u7691\u853c\u788d\u7231\u7ff1\u8884\u5965\u575d\u7f62\u6446\u8d25\u9881\u529e\u7eca\u5e2e\u7ed1\u9551\u8c24\u5265\u9971\u5b9d\u62a5\u9c8d\u8f88\u8d1d\u94a1\u72c8\u5907\u60eb\u7ef7\u7b14\u6bd5\u6bd9\u95ed\u8fb9\u7f16\u8d2c\u53d8\u8fa9\u8fab\u9cd6\u762a\u6fd2\u6ee8\u5bbe\u6448\u997c\u62e8\u94b5\u94c2\u9a73\u535c\u8865\u53c2\u8695\u6b8b\u60ed\u60e8\u707f\u82cd\u8231\u4ed3\u6ca7\u5395\u4fa7\u518c\u6d4b\u5c42\u8be7\u6400\u63ba\u8749\u998b\u8c17\u7f20\u94f2\u4ea7\u9610\u98a4\u573a\u5c1d\u957f\u507f\u80a0\u5382\u7545\u949e\u8f66\u5f7b\u5c18\u9648\u886c\u6491\u79f0\u60e9\u8bda\u9a8b\u75f4\u8fdf\u9a70\u803b\u9f7f\u70bd\u51b2\u866b\u5ba0\u7574\u8e0c\u7b79\u7ef8\u4e11\u6a71\u53a8\u9504\u96cf\u7840\u50a8\u89e6\u5904\u4f20\u75ae\u95ef\u521b\u9524\u7eaf\u7ef0\u8f9e\u8bcd\u8d50\u806a\u8471\u56f1\u4ece\u4e1b\u51d1\u7a9c\u9519\u8fbe\u5e26\u8d37\u62c5\u5355\u90f8\u63b8\u80c6\u60ee\u8bde\u5f39\u5f53\u6321\u515a\u8361\u6863\u6363\u5c9b\u7977\u5bfc\u76d7\u706f\u9093\u654c\u6da4\u9012\u7f14\u70b9\u57ab\u7535\u6dc0\u9493\u8c03\u8fed\u8c0d\u53e0\u9489\u9876\u952d\u8ba2\u4e1c\u52a8\u680b\u51bb\u6597\u728a\u72ec\u8bfb\u8d4c\u9540\u953b\u65ad\u7f0e\u5151\u961f\u5bf9\u5428\u987f\u949d\u593a\u9e45\u989d\u8bb9\u6076\u997f\u513f\u5c14\u9975\u8d30\u53d1\u7f5a\u9600\u73d0\u77fe\u9492\u70e6\u8303\u8d29\u996d\u8bbf\u7eba\u98de\u5e9f\u8d39\u7eb7\u575f\u594b\u6124\u7caa\u4e30\u67ab\u950b\u98ce\u75af\u51af\u7f1d\u8bbd\u51e4\u80a4\u8f90\u629a\u8f85\u8d4b\u590d\u8d1f\u8ba3\u5987\u7f1a\u8be5\u9499\u76d6\u5e72\u8d76\u79c6\u8d63\u5188\u521a\u94a2\u7eb2\u5c97\u768b\u9550\u6401\u9e3d\u9601\u94ec\u4e2a\u7ed9\u9f9a\u5bab\u5de9\u8d21\u94a9\u6c9f\u6784\u8d2d\u591f\u86ca\u987e\u5250\u5173\u89c2\u9986\u60ef\u8d2f\u5e7f\u89c4\u7845\u5f52\u9f9f\u95fa\u8f68\u8be1\u67dc\u8d35\u523d\u8f8a\u6eda\u9505\u56fd\u8fc7\u9a87\u97e9\u6c49\u9602\u9e64\u8d3a\u6a2a\u8f70\u9e3f\u7ea2\u540e\u58f6\u62a4\u6caa\u6237\u54d7\u534e\u753b\u5212\u8bdd\u6000\u574f\u6b22\u73af\u8fd8\u7f13\u6362\u5524\u75ea\u7115\u6da3\u9ec4\u8c0e\u6325\u8f89\u6bc1\u8d3f\u79fd\u4f1a\u70e9\u6c47\u8bb3\u8bf2\u7ed8\u8364\u6d51\u4f19\u83b7\u8d27\u7978\u51fb\u673a\u79ef\u9965\u8ba5\u9e21\u7ee9\u7f09\u6781\u8f91\u7ea7\u6324\u51e0\u84df\u5242\u6d4e\u8ba1\u8bb0\u9645\u7ee7\u7eaa\u5939\u835a\u988a\u8d3e\u94be\u4ef7\u9a7e\u6b7c\u76d1\u575a\u7b3a\u95f4\u8270\u7f04\u8327\u68c0\u78b1\u7877\u62e3\u6361\u7b80\u4fed\u51cf\u8350\u69db\u9274\u8df5\u8d31\u89c1\u952e\u8230\u5251\u996f\u6e10\u6e85\u6da7\u6d46\u848b\u6868\u5956\u8bb2\u9171\u80f6\u6d47\u9a84\u5a07\u6405\u94f0\u77eb\u4fa5\u811a\u997a\u7f34\u7ede\u8f7f\u8f83\u79f8\u9636\u8282\u830e\u60ca\u7ecf\u9888\u9759\u955c\u5f84\u75c9\u7ade\u51c0\u7ea0\u53a9\u65e7\u9a79\u4e3e\u636e\u952f\u60e7\u5267\u9e43\u7ee2\u6770\u6d01\u7ed3\u8beb\u5c4a\u7d27\u9526\u4ec5\u8c28\u8fdb\u664b\u70ec\u5c3d\u52b2\u8346\u89c9\u51b3\u8bc0\u7edd\u94a7\u519b\u9a8f\u5f00\u51ef\u9897\u58f3\u8bfe\u57a6\u6073\u62a0\u5e93\u88e4\u5938\u5757\u4fa9\u5bbd\u77ff\u65f7\u51b5\u4e8f\u5cbf\u7aa5\u9988\u6e83\u6269\u9614\u8721\u814a\u83b1\u6765\u8d56\u84dd\u680f\u62e6\u7bee\u9611\u5170\u6f9c\u8c30\u63fd\u89c8\u61d2\u7f06\u70c2\u6ee5\u635e\u52b3\u6d9d\u4e50\u956d\u5792\u7c7b\u6cea\u7bf1\u79bb\u91cc\u9ca4\u793c\u4e3d\u5389\u52b1\u783e\u5386\u6ca5\u96b6\u4fe9\u8054\u83b2\u8fde\u9570\u601c\u6d9f\u5e18\u655b\u8138\u94fe\u604b\u70bc\u7ec3\u7cae\u51c9\u4e24\u8f86\u8c05\u7597\u8fbd\u9563\u730e\u4e34\u90bb\u9cde\u51db\u8d41\u9f84\u94c3\u51cc\u7075\u5cad\u9886\u998f\u5218\u9f99\u804b\u5499\u7b3c\u5784\u62e2\u9647\u697c\u5a04\u6402\u7bd3\u82a6\u5362\u9885\u5e90\u7089\u63b3\u5364\u864f\u9c81\u8d42\u7984\u5f55\u9646\u9a74\u5415\u94dd\u4fa3\u5c61\u7f15\u8651\u6ee4\u7eff\u5ce6\u631b\u5b6a\u6ee6\u4e71\u62a1\u8f6e\u4f26\u4ed1\u6ca6\u7eb6\u8bba\u841d\u7f57\u903b\u9523\u7ba9\u9aa1\u9a86\u7edc\u5988\u739b\u7801\u8682\u9a6c\u9a82\u5417\u4e70\u9ea6\u5356\u8fc8\u8109\u7792\u9992\u86ee\u6ee1\u8c29\u732b\u951a\u94c6\u8d38\u4e48\u9709\u6ca1\u9541\u95e8\u95f7\u4eec\u9530\u68a6\u8c1c\u5f25\u89c5\u7ef5\u7f05\u5e99\u706d\u60af\u95fd\u9e23\u94ed\u8c2c\u8c0b\u4ea9\u94a0\u7eb3\u96be\u6320\u8111\u607c\u95f9\u9981\u817b\u64b5\u637b\u917f\u9e1f\u8042\u556e\u954a\u954d\u67e0\u72de\u5b81\u62e7\u6cde\u94ae\u7ebd\u8113\u6d53\u519c\u759f\u8bfa\u6b27\u9e25\u6bb4\u5455\u6ca4\u76d8\u5e9e\u56fd\u7231\u8d54\u55b7\u9e4f\u9a97\u98d8\u9891\u8d2b\u82f9\u51ed\u8bc4\u6cfc\u9887\u6251\u94fa\u6734\u8c31\u8110\u9f50\u9a91\u5c82\u542f\u6c14\u5f03\u8bab\u7275\u6266\u948e\u94c5\u8fc1\u7b7e\u8c26\u94b1\u94b3\u6f5c\u6d45\u8c34\u5811\u67aa\u545b\u5899\u8537\u5f3a\u62a2\u9539\u6865\u4e54\u4fa8\u7fd8\u7a8d\u7a83\u94a6\u4eb2\u8f7b\u6c22\u503e\u9877\u8bf7\u5e86\u743c\u7a77\u8d8b\u533a\u8eaf\u9a71\u9f8b\u98a7\u6743\u529d\u5374\u9e4a\u8ba9\u9976\u6270\u7ed5\u70ed\u97e7\u8ba4\u7eab\u8363\u7ed2\u8f6f\u9510\u95f0\u6da6\u6d12\u8428\u9cc3\u8d5b\u4f1e\u4e27\u9a9a\u626b\u6da9\u6740\u7eb1\u7b5b\u6652\u95ea\u9655\u8d61\u7f2e\u4f24\u8d4f\u70e7\u7ecd\u8d4a\u6444\u6151\u8bbe\u7ec5\u5ba1\u5a76\u80be\u6e17\u58f0\u7ef3\u80dc\u5723\u5e08\u72ee\u6e7f\u8bd7\u5c38\u65f6\u8680\u5b9e\u8bc6\u9a76\u52bf\u91ca\u9970\u89c6\u8bd5\u5bff\u517d\u67a2\u8f93\u4e66\u8d4e\u5c5e\u672f\u6811\u7ad6\u6570\u5e05\u53cc\u8c01\u7a0e\u987a\u8bf4\u7855\u70c1\u4e1d\u9972\u8038\u6002\u9882\u8bbc\u8bf5\u64de\u82cf\u8bc9\u8083\u867d\u7ee5\u5c81\u5b59\u635f\u7b0b\u7f29\u7410\u9501\u736d\u631e\u62ac\u644a\u8d2a\u762b\u6ee9\u575b\u8c2d\u8c08\u53f9\u6c64\u70eb\u6d9b\u7ee6\u817e\u8a8a\u9511\u9898\u4f53\u5c49\u6761\u8d34\u94c1\u5385\u542c\u70c3\u94dc\u7edf\u5934\u56fe\u6d82\u56e2\u9893\u8715\u8131\u9e35\u9a6e\u9a7c\u692d\u6d3c\u889c\u5f2f\u6e7e\u987d\u4e07\u7f51\u97e6\u8fdd\u56f4\u4e3a\u6f4d\u7ef4\u82c7\u4f1f\u4f2a\u7eac\u8c13\u536b\u6e29\u95fb\u7eb9\u7a33\u95ee\u74ee\u631d\u8717\u6da1\u7a9d\u545c\u94a8\u4e4c\u8bec\u65e0\u829c\u5434\u575e\u96fe\u52a1\u8bef\u9521\u727a\u88ad\u4e60\u94e3\u620f\u7ec6\u867e\u8f96\u5ce1\u4fa0\u72ed\u53a6\u9528\u9c9c\u7ea4\u54b8\u8d24\u8854\u95f2\u663e\u9669\u73b0\u732e\u53bf\u9985\u7fa1\u5baa\u7ebf\u53a2\u9576\u4e61\u8be6\u54cd\u9879\u8427\u9500\u6653\u5578\u874e\u534f\u631f\u643a\u80c1\u8c10\u5199\u6cfb\u8c22\u950c\u8845\u5174\u6c79\u9508\u7ee3\u865a\u5618\u987b\u8bb8\u7eea\u7eed\u8f69\u60ac\u9009\u7663\u7eda\u5b66\u52cb\u8be2\u5bfb\u9a6f\u8bad\u8baf\u900a\u538b\u9e26\u9e2d\u54d1\u4e9a\u8bb6\u9609\u70df\u76d0\u4e25\u989c\u960e\u8273\u538c\u781a\u5f66\u8c1a\u9a8c\u9e2f\u6768\u626c\u75a1\u9633\u75d2\u517b\u6837\u7476\u6447\u5c27\u9065\u7a91\u8c23\u836f\u7237\u9875\u4e1a\u53f6\u533b\u94f1\u9890\u9057\u4eea\u5f5d\u8681\u827a\u4ebf\u5fc6\u4e49\u8be3\u8bae\u8c0a\u8bd1\u5f02\u7ece\u836b\u9634\u94f6\u996e\u6a31\u5a74\u9e70\u5e94\u7f28\u83b9\u8424\u8425\u8367\u8747\u9896\u54df\u62e5\u4f63\u75c8\u8e0a\u548f\u6d8c\u4f18\u5fe7\u90ae\u94c0\u72b9\u6e38\u8bf1\u8206\u9c7c\u6e14\u5a31\u4e0e\u5c7f\u8bed\u5401\u5fa1\u72f1\u8a89\u9884\u9a6d\u9e33\u6e0a\u8f95\u56ed\u5458\u5706\u7f18\u8fdc\u613f\u7ea6\u8dc3\u94a5\u5cb3\u7ca4\u60a6\u9605\u4e91\u90e7\u5300\u9668\u8fd0\u8574\u915d\u6655\u97f5\u6742\u707e\u8f7d\u6512\u6682\u8d5e\u8d43\u810f\u51ff\u67a3\u7076\u8d23\u62e9\u5219\u6cfd\u8d3c\u8d60\u624e\u672d\u8f67\u94e1\u95f8\u8bc8\u658b\u503a\u6be1\u76cf\u65a9\u8f97\u5d2d\u6808\u6218\u7efd\u5f20\u6da8\u5e10\u8d26\u80c0\u8d75\u86f0\u8f99\u9517\u8fd9\u8d1e\u9488\u4fa6\u8bca\u9547\u9635\u6323\u7741\u72f0\u5e27\u90d1\u8bc1\u7ec7\u804c\u6267\u7eb8\u631a\u63b7\u5e1c\u8d28\u949f\u7ec8\u79cd\u80bf\u4f17\u8bcc\u8f74\u76b1\u663c\u9aa4\u732a\u8bf8\u8bdb\u70db\u77a9\u5631\u8d2e\u94f8\u7b51\u9a7b\u4e13\u7816\u8f6c\u8d5a\u6869\u5e84\u88c5\u5986\u58ee\u72b6\u9525\u8d58\u5760\u7f00\u8c06\u6d4a\u5179\u8d44\u6e0d\u8e2a\u7efc\u603b\u7eb5\u90b9\u8bc5\u7ec4\u94bb\u81f4\u949f\u4e48\u4e3a\u53ea\u51f6\u51c6\u542f\u677f\u91cc\u96f3\u4f59\u94fe\u6cc4".toCharArray();
            char[] tradChars = "\u769a\u85f9\u7919\u611b\u7ffa\u8956\u5967\u58e9\u7f77\u64fa\u6557\u9812\u8fa6\u7d46\u5e6b\u7d81\u938a\u8b17\u525d\u98fd\u5bf6\u5831\u9b91\u8f29\u8c9d\u92c7\u72fd\u5099\u618a\u7e43\u7b46\u7562\u6583\u9589\u908a\u7de8\u8cb6\u8b8a\u8faf\u8fae\u9f08\u765f\u7015\u6ff1\u8cd3\u64ef\u9905\u64a5\u7f3d\u9251\u99c1\u8514\u88dc\u53c3\u8836\u6b98\u615a\u6158\u71e6\u84bc\u8259\u5009\u6ec4\u5ec1\u5074\u518a\u6e2c\u5c64\u8a6b\u6519\u647b\u87ec\u995e\u8b92\u7e8f\u93df\u7523\u95e1\u986b\u5834\u5617\u9577\u511f\u8178\u5ee0\u66a2\u9214\u8eca\u5fb9\u5875\u9673\u896f\u6490\u7a31\u61f2\u8aa0\u9a01\u7661\u9072\u99b3\u6065\u9f52\u71be\u6c96\u87f2\u5bf5\u7587\u8e8a\u7c4c\u7da2\u919c\u6ae5\u5eda\u92e4\u96db\u790e\u5132\u89f8\u8655\u50b3\u7621\u95d6\u5275\u9318\u7d14\u7dbd\u8fad\u8a5e\u8cdc\u8070\u8525\u56ea\u5f9e\u53e2\u6e4a\u7ac4\u932f\u9054\u5e36\u8cb8\u64d4\u55ae\u9132\u64a3\u81bd\u619a\u8a95\u5f48\u7576\u64cb\u9ee8\u8569\u6a94\u6417\u5cf6\u79b1\u5c0e\u76dc\u71c8\u9127\u6575\u6ecc\u905e\u7de0\u9ede\u588a\u96fb\u6fb1\u91e3\u8abf\u53e0\u8adc\u758a\u91d8\u9802\u9320\u8a02\u6771\u52d5\u68df\u51cd\u9b25\u72a2\u7368\u8b80\u8ced\u934d\u935b\u65b7\u7dde\u514c\u968a\u5c0d\u5678\u9813\u920d\u596a\u9d5d\u984d\u8a1b\u60e1\u9913\u5152\u723e\u990c\u8cb3\u767c\u7f70\u95a5\u743a\u792c\u91e9\u7169\u7bc4\u8ca9\u98ef\u8a2a\u7d21\u98db\u5ee2\u8cbb\u7d1b\u58b3\u596e\u61a4\u7cde\u8c50\u6953\u92d2\u98a8\u760b\u99ae\u7e2b\u8af7\u9cf3\u819a\u8f3b\u64ab\u8f14\u8ce6\u8907\u8ca0\u8a03\u5a66\u7e1b\u8a72\u9223\u84cb\u5e79\u8d95\u7a08\u8d1b\u5ca1\u525b\u92fc\u7db1\u5d17\u81ef\u93ac\u64f1\u9d3f\u95a3\u927b\u500b\u7d66\u9f94\u5bae\u978f\u8ca2\u920e\u6e9d\u69cb\u8cfc\u5920\u8831\u9867\u526e\u95dc\u89c0\u9928\u6163\u8cab\u5ee3\u898f\u77fd\u6b78\u9f9c\u95a8\u8ecc\u8a6d\u6ac3\u8cb4\u528a\u8f25\u6efe\u934b\u570b\u904e\u99ed\u97d3\u6f22\u95a1\u9db4\u8cc0\u6a6b\u8f5f\u9d3b\u7d05\u5f8c\u58fa\u8b77\u6eec\u6236\u5629\u83ef\u756b\u5283\u8a71\u61f7\u58de\u6b61\u74b0\u9084\u7de9\u63db\u559a\u7613\u7165\u6e19\u9ec3\u8b0a\u63ee\u8f1d\u6bc0\u8cc4\u7a62\u6703\u71f4\u5f59\u8af1\u8aa8\u7e6a\u8477\u6e3e\u5925\u7372\u8ca8\u798d\u64ca\u6a5f\u7a4d\u9951\u8b4f\u96de\u7e3e\u7ddd\u6975\u8f2f\u7d1a\u64e0\u5e7e\u858a\u5291\u6fdf\u8a08\u8a18\u969b\u7e7c\u7d00\u593e\u83a2\u9830\u8cc8\u9240\u50f9\u99d5\u6bb2\u76e3\u5805\u7b8b\u9593\u8271\u7dd8\u7e6d\u6aa2\u583f\u9e7c\u63c0\u64bf\u7c21\u5109\u6e1b\u85a6\u6abb\u9452\u8e10\u8ce4\u898b\u9375\u8266\u528d\u991e\u6f38\u6ffa\u6f97\u6f3f\u8523\u69f3\u734e\u8b1b\u91ac\u81a0\u6f86\u9a55\u5b0c\u652a\u9278\u77ef\u50e5\u8173\u9903\u7e73\u7d5e\u8f4e\u8f03\u7a2d\u968e\u7bc0\u8396\u9a5a\u7d93\u9838\u975c\u93e1\u5f91\u75d9\u7af6\u6de8\u7cfe\u5ec4\u820a\u99d2\u8209\u64da\u92f8\u61fc\u5287\u9d51\u7d79\u5091\u6f54\u7d50\u8aa1\u5c46\u7dca\u9326\u50c5\u8b39\u9032\u6649\u71fc\u76e1\u52c1\u834a\u89ba\u6c7a\u8a23\u7d55\u921e\u8ecd\u99ff\u958b\u51f1\u9846\u6bbc\u8ab2\u58be\u61c7\u6473\u5eab\u8932\u8a87\u584a\u5108\u5bec\u7926\u66e0\u6cc1\u8667\u5dcb\u7aba\u994b\u6f70\u64f4\u95ca\u881f\u81d8\u840a\u4f86\u8cf4\u85cd\u6b04\u6514\u7c43\u95cc\u862d\u703e\u8b95\u652c\u89bd\u61f6\u7e9c\u721b\u6feb\u6488\u52de\u6f87\u6a02\u9433\u58d8\u985e\u6dda\u7c6c\u96e2\u88cf\u9bc9\u79ae\u9e97\u53b2\u52f5\u792b\u66c6\u701d\u96b8\u5006\u806f\u84ee\u9023\u942e\u6190\u6f23\u7c3e\u6582\u81c9\u93c8\u6200\u7149\u7df4\u7ce7\u6dbc\u5169\u8f1b\u8ad2\u7642\u907c\u9410\u7375\u81e8\u9130\u9c57\u51dc\u8cc3\u9f61\u9234\u6de9\u9748\u5dba\u9818\u993e\u5289\u9f8d\u807e\u56a8\u7c60\u58df\u650f\u96b4\u6a13\u5a41\u645f\u7c0d\u8606\u76e7\u9871\u5eec\u7210\u64c4\u9e75\u865c\u9b6f\u8cc2\u797f\u9304\u9678\u9a62\u5442\u92c1\u4fb6\u5c62\u7e37\u616e\u6ffe\u7da0\u5dd2\u6523\u5b7f\u7064\u4e82\u6384\u8f2a\u502b\u4f96\u6dea\u7db8\u8ad6\u863f\u7f85\u908f\u947c\u7c6e\u9a3e\u99f1\u7d61\u5abd\u746a\u78bc\u879e\u99ac\u7f75\u55ce\u8cb7\u9ea5\u8ce3\u9081\u8108\u779e\u9945\u883b\u6eff\u8b3e\u8c93\u9328\u925a\u8cbf\u9ebd\u9ef4\u6c92\u9382\u9580\u60b6\u5011\u9333\u5922\u8b0e\u5f4c\u8993\u7dbf\u7dec\u5edf\u6ec5\u61ab\u95a9\u9cf4\u9298\u8b2c\u8b00\u755d\u9209\u7d0d\u96e3\u6493\u8166\u60f1\u9b27\u9912\u81a9\u6506\u649a\u91c0\u9ce5\u8076\u9f67\u9477\u93b3\u6ab8\u7370\u752f\u64f0\u6fd8\u9215\u7d10\u81bf\u6fc3\u8fb2\u7627\u8afe\u6b50\u9dd7\u6bc6\u5614\u6f1a\u76e4\u9f90\u570b\u611b\u8ce0\u5674\u9d6c\u9a19\u98c4\u983b\u8ca7\u860b\u6191\u8a55\u6f51\u9817\u64b2\u92ea\u6a38\u8b5c\u81cd\u9f4a\u9a0e\u8c48\u5553\u6c23\u68c4\u8a16\u727d\u6261\u91fa\u925b\u9077\u7c3d\u8b19\u9322\u9257\u6f5b\u6dfa\u8b74\u5879\u69cd\u55c6\u7246\u8594\u5f37\u6436\u936c\u6a4b\u55ac\u50d1\u7ff9\u7ac5\u7aca\u6b3d\u89aa\u8f15\u6c2b\u50be\u9803\u8acb\u6176\u74ca\u7aae\u8da8\u5340\u8ec0\u9a45\u9f72\u9874\u6b0a\u52f8\u537b\u9d72\u8b93\u9952\u64fe\u7e5e\u71b1\u97cc\u8a8d\u7d09\u69ae\u7d68\u8edf\u92b3\u958f\u6f64\u7051\u85a9\u9c13\u8cfd\u5098\u55aa\u9a37\u6383\u6f80\u6bba\u7d17\u7be9\u66ec\u9583\u965d\u8d0d\u7e55\u50b7\u8cde\u71d2\u7d39\u8cd2\u651d\u61fe\u8a2d\u7d33\u5be9\u5b38\u814e\u6ef2\u8072\u7e69\u52dd\u8056\u5e2b\u7345\u6fd5\u8a69\u5c4d\u6642\u8755\u5be6\u8b58\u99db\u52e2\u91cb\u98fe\u8996\u8a66\u58fd\u7378\u6a1e\u8f38\u66f8\u8d16\u5c6c\u8853\u6a39\u8c4e\u6578\u5e25\u96d9\u8ab0\u7a05\u9806\u8aaa\u78a9\u720d\u7d72\u98fc\u8073\u616b\u980c\u8a1f\u8aa6\u64fb\u8607\u8a34\u8085\u96d6\u7d8f\u6b72\u5b6b\u640d\u7b4d\u7e2e\u7463\u9396\u737a\u64bb\u64e1\u6524\u8caa\u7671\u7058\u58c7\u8b5a\u8ac7\u6b4e\u6e6f\u71d9\u6fe4\u7e27\u9a30\u8b04\u92bb\u984c\u9ad4\u5c5c\u689d\u8cbc\u9435\u5ef3\u807d\u70f4\u9285\u7d71\u982d\u5716\u5857\u5718\u9839\u86fb\u812b\u9d15\u99b1\u99dd\u6a62\u7aaa\u896a\u5f4e\u7063\u9811\u842c\u7db2\u97cb\u9055\u570d\u7232\u6ff0\u7dad\u8466\u5049\u50de\u7def\u8b02\u885b\u6eab\u805e\u7d0b\u7a69\u554f\u7515\u64be\u8778\u6e26\u7aa9\u55da\u93a2\u70cf\u8aa3\u7121\u856a\u5433\u5862\u9727\u52d9\u8aa4\u932b\u72a7\u8972\u7fd2\u9291\u6232\u7d30\u8766\u8f44\u5cfd\u4fe0\u72f9\u5ec8\u9341\u9bae\u7e96\u9e79\u8ce2\u929c\u9591\u986f\u96aa\u73fe\u737b\u7e23\u9921\u7fa8\u61b2\u7dda\u5ec2\u9472\u9109\u8a73\u97ff\u9805\u856d\u92b7\u66c9\u562f\u880d\u5354\u633e\u651c\u8105\u8ae7\u5beb\u7009\u8b1d\u92c5\u91c1\u8208\u6d36\u93fd\u7e61\u865b\u5653\u9808\u8a31\u7dd2\u7e8c\u8ed2\u61f8\u9078\u766c\u7d62\u5b78\u52f3\u8a62\u5c0b\u99b4\u8a13\u8a0a\u905c\u58d3\u9d09\u9d28\u555e\u4e9e\u8a1d\u95b9\u7159\u9e7d\u56b4\u9854\u95bb\u8c54\u53ad\u786f\u5f65\u8afa\u9a57\u9d26\u694a\u63da\u760d\u967d\u7662\u990a\u6a23\u7464\u6416\u582f\u9059\u7aaf\u8b20\u85e5\u723a\u9801\u696d\u8449\u91ab\u92a5\u9824\u907a\u5100\u5f5c\u87fb\u85dd\u5104\u61b6\u7fa9\u8a63\u8b70\u8abc\u8b6f\u7570\u7e79\u852d\u9670\u9280\u98f2\u6afb\u5b30\u9df9\u61c9\u7e93\u7469\u87a2\u71df\u7192\u8805\u7a4e\u55b2\u64c1\u50ad\u7670\u8e34\u8a60\u6e67\u512a\u6182\u90f5\u923e\u7336\u904a\u8a98\u8f3f\u9b5a\u6f01\u5a1b\u8207\u5dbc\u8a9e\u7c72\u79a6\u7344\u8b7d\u9810\u99ad\u9d1b\u6df5\u8f45\u5712\u54e1\u5713\u7de3\u9060\u9858\u7d04\u8e8d\u9470\u5dbd\u7cb5\u6085\u95b1\u96f2\u9116\u52fb\u9695\u904b\u860a\u919e\u6688\u97fb\u96dc\u707d\u8f09\u6522\u66ab\u8d0a\u8d13\u9ad2\u947f\u68d7\u7ac8\u8cac\u64c7\u5247\u6fa4\u8cca\u8d08\u7d2e\u5284\u8ecb\u9358\u9598\u8a50\u9f4b\u50b5\u6c08\u76de\u65ac\u8f3e\u5d84\u68e7\u6230\u7dbb\u5f35\u6f32\u5e33\u8cec\u8139\u8d99\u87c4\u8f4d\u937a\u9019\u8c9e\u91dd\u5075\u8a3a\u93ae\u9663\u6399\u775c\u7319\u5e40\u912d\u8b49\u7e54\u8077\u57f7\u7d19\u646f\u64f2\u5e5f\u8cea\u937e\u7d42\u7a2e\u816b\u8846\u8b05\u8ef8\u76ba\u665d\u9a5f\u8c6c\u8af8\u8a85\u71ed\u77da\u56d1\u8caf\u9444\u7bc9\u99d0\u5c08\u78da\u8f49\u8cfa\u6a01\u838a\u88dd\u599d\u58ef\u72c0\u9310\u8d05\u589c\u7db4\u8ac4\u6fc1\u8332\u8cc7\u6f2c\u8e64\u7d9c\u7e3d\u7e31\u9112\u8a5b\u7d44\u947d\u7dfb\u9418\u9ebc\u70ba\u96bb\u5147\u6e96\u555f\u95c6\u88e1\u9742\u9918\u934a\u6d29".toCharArray();
            // The loop reads exactly 1275 positions, so both arrays must hold at least that many
            // characters, and anything beyond that is ignored. When a character repeats as a key,
            // HashMap.put keeps the pair that comes later.
            for (int i = 0; i < 1275; i++) {
                traditionalCharMap.put(simplChars[i], tradChars[i]);
                simplifiedCharMap.put(tradChars[i], simplChars[i]);
            }
        }
    }

    /**
     * Returns true when the stylesheets extract into one of the candidate directories. The native
     * library extraction that follows runs either way, and its failures are ignored.
     */
    private boolean initDataDir() {
        boolean retval = false;
        String[] dirs;

        dirs = new String[] {
                "/data/data/com.vellatec.SeederDict/",
                "/sd-ext/data/com.vellatec.SeederDict/",
                Environment.getExternalStorageDirectory() + "/seederdict"
        };

        // Candidates are tried in order and the first success wins. If all three fail, i ends
        // equal to dirs.length, appDataDir is left at the last candidate, and the method returns
        // false.
        int i = 0;
        while (i < dirs.length) {
            appDataDir = dirs[i];
            if (extractStylesheets(appDataDir))
                break;
            i++;
        }
        if (i < dirs.length)
            retval = true;

        try {
            // The library goes into the platform-assigned data directory rather than appDataDir.
            // Any exception here is swallowed so it cannot change the result.
            extractSoLibrary(getApplicationInfo().dataDir + "/");
        } catch(Exception e) {
        }

        return retval;
    }

    /**
     * Works one UTF-16 unit at a time and copies characters with no mapping unchanged. For
     * example, with a map of {x→y}, "axb" becomes "ayb".
     */
    private static String replaceChars(Map mapping, String text) {
        StringBuilder b;

        b = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (mapping.containsKey(text.charAt(i)))
                b.append(mapping.get(text.charAt(i)));
            else
                b.append(text.charAt(i));
        }
        return b.toString();
    }

    /**
     * Runs a breadth-first walk. dirQ starts with the given paths and grows as subdirectories are
     * found, and the loop rereads dirQ.size() on each pass, so new entries get visited. A path
     * that is itself a file is probed directly. Each regular file is probed with readDictInfo, and
     * only files the native parser opens are kept.
     */
    public static ArrayList scanDictFiles(String[] dirs, ProgressListener pg) {
        ArrayList files;
        Vector dirQ;
        File curDir;
        int curItem;
        int totalItems;

        files = new ArrayList();
        dirQ = new Vector();
        for (int j = 0; j < dirs.length; j++) {
            dirQ.add(dirs[j]);
        }
        // totalItems is the progress total sent to the listener. It starts at the queue size,
        // drops by one for each directory visited, and rises by one for each dictionary or
        // subdirectory found. For example, with five start dirs the first visit shows 4, and if
        // that dir holds two subdirs and one dictionary the total becomes 7.
        totalItems = dirQ.size();
        pg.onBegin();
        for (int i = 0; i < dirQ.size(); i++) {
            curDir = new File( (String)dirQ.get(i) );
            pg.onStatus(totalItems, files.size(), curDir.getName());
            totalItems--;
            if (curDir.exists()) {
                File[] files_e;
                if (curDir.isFile()) {
                    files_e = new File[1];
                    files_e[0] = new File(curDir.getPath());
                } else {
                    try {
                        // An unreadable directory yields null or an exception. Either way the
                        // entry is treated as empty and the walk continues.
                        files_e = curDir.listFiles();
                    } catch(Exception e) {
                        files_e = null;
                    }
                }
                if (files_e != null) {
                    curItem = 0;
                    try {
                        while (curItem < files_e.length) {
                            if (files_e[curItem].isFile()) {
                                FileInfo info;
                                String filepath;

                                filepath = files_e[curItem].getPath();
                                info = null;
                                try {
                                    // A file the native parser rejects, or one whose probe throws,
                                    // is skipped without stopping the scan.
                                    info = readDictInfo(filepath);
                                } catch(Exception e) {
                                }
                                if (info != null) {
                                    files.add(info);
                                    totalItems++;
                                }
                            } else {
                                // Subdirectories are appended to the end of the same queue, which
                                // makes the order breadth-first.
                                dirQ.add( files_e[curItem].getPath() );
                                totalItems++;
                            }
                            curItem++;
                        }
                    } catch (Exception e) {
                        // Stop the whole scan if the directory's first entry already fails.
                        if (curItem > 0) {
                            // A failure after the first entry abandons only the rest of this
                            // directory. Dictionaries already added from it stay in the result.
                            continue;
                        } else {
                            break;
                        }
                    }
                }
            }
        }
        // The final status uses the remaining total and the found count with the label "Done".
        pg.onStatus(totalItems, files.size(), "Done");
        pg.onEnd();

        // Callers get null rather than an empty list when nothing was found.
        return (files.size() > 0 ? files : null);
    }
    /**
     * Returns entries in archive order whose names begin with the prefix as plain text, with no
     * check for a path-segment boundary.
     */
    private static Vector findZipEntries(ZipFile zip, String prefix) {
        Vector entries;
        Enumeration zipEnum;

        entries = new Vector();

        zipEnum = zip.entries();
        while (zipEnum.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) zipEnum.nextElement();
            if (entry.getName().startsWith(prefix)) {
                entries.add(entry);
            }
        }
        return entries;
    }

    /**
     * Deletes children before the parent, because a directory must be empty before it can be
     * removed. The first file that won't delete throws, and earlier deletions stay done. A path
     * that doesn't exist also throws, because delete returns false for it.
     */
    private static void deleteRecursive(File file) throws FileNotFoundException {
        if (file.isDirectory()) {
            File[] subs;

            subs = file.listFiles();
            for (File f : subs) {
                deleteRecursive(f);
            }
        }
        if (!file.delete()) {
            throw new FileNotFoundException("Failed to delete file: " + file);
        }
    }

    /**
     * Copies through 5120-byte buffers. The streams are closed whether or not the copy finishes;
     * an IOException propagates to the caller.
     */
    private static void copyFile(File src, File dst) throws IOException {
        FileInputStream fis;
        BufferedInputStream bis;
        FileOutputStream fos;
        BufferedOutputStream bos;
        byte[] tmpbuf;
        int len;

        fis = new FileInputStream(src);
        fos = null;
        try {
            bis = new BufferedInputStream(fis);
            fos = new FileOutputStream(dst);
            bos = new BufferedOutputStream(fos);
            tmpbuf = new byte[5120];
            len = 0;
            while ((len = bis.read(tmpbuf)) != -1) {
                bos.write(tmpbuf, 0, len);
            }
            bos.flush();
            bis.close();
            bos.close();
        } finally {
            if (fos != null)
                fos.close();
            fis.close();
        }
    }

    /**
     * Read and write errors propagate to the caller, so a partial copy is not taken for a full
     * one. Closing the buffered stream also closes out. The input stream is left open for the
     * caller.
     */
    private static void copyStream(InputStream is, FileOutputStream out) throws IOException {
        byte[]                  buffer;
        int                     length;
        BufferedOutputStream    bos;

        bos = null;
        try {
            buffer = new byte[10000];
            bos = new BufferedOutputStream(out, 10000);
            // Reads at most 10000 bytes per call, the same size as both the array and the output
            // buffer.
            while ((length = is.read(buffer, 0, 10000)) != -1) {
                bos.write(buffer, 0, length);
            }
            bos.flush();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {

                }
            }
        }
    }

    /**
     * Copies <PREFS_FILE_NAME>.xml from fromDir into toDir, creating toDir first. Both arguments
     * must end in "/" because file names are appended directly. Returns false when the source is
     * missing or the copy throws.
     */
    private static boolean extractXml(String fromDir, String toDir) {
        boolean exceptionThrown = false;

        File src = new File(fromDir + AppPreferences.PREFS_FILE_NAME + ".xml");
        if (src.exists()) {
            new File(toDir).mkdirs();
            File dst = new File(toDir + AppPreferences.PREFS_FILE_NAME + ".xml");
            try {
                copyFile(src, dst);
            } catch (IOException e) {
                exceptionThrown = true;
                e.printStackTrace();
            }
        } else {
            return false;
        }
        return !exceptionThrown;
    }

    /**
     * Extracts every ".xsl" entry under path into outputDir.
     */
    private static boolean extractXsl(String outputDir, String packageName, String path) {
        return extractZipEntries(outputDir, packageName, ".xsl", path);
    }

    /**
     * Returns true at once when outputDir + "lib/" + lib already exists. Otherwise it extracts the
     * ".so" entries under path, then loads outputDir + "/" + lib. It returns false when extraction
     * fails or the load throws UnsatisfiedLinkError.
     */
    private static boolean extractLibrary(String outputDir, String packageName, String lib, String path) {
        String LIB_ENTRIES_SUFFIX = ".so";
        String SEP = "/";

        boolean libraryLoaded = true;
        if (!new File(outputDir + "lib" + SEP + lib).exists()) {
            boolean success = extractZipEntries(outputDir, packageName, LIB_ENTRIES_SUFFIX, path);
            if (success) {
                try {
                    System.load(outputDir + SEP + lib);
                } catch (UnsatisfiedLinkError e) {
                    libraryLoaded = false;
                }
            } else {
                libraryLoaded = false;
            }
        }
        return libraryLoaded;
    }

    /**
     * Copies every entry under path whose name ends in entriesSuffix into outputDir, keeping its
     * sub-path. Returns true even when nothing matched. It returns false only when the archive
     * can't be read or an output file can't be opened or written, and the first such failure stops
     * the loop.
     */
    private static boolean extractZipEntries(String outputDir,
                                             String packageName, String entriesSuffix, String path) {
        FileOutputStream fos;
        boolean exceptionThrown = false;
        ZipFile zip = null;
        try {
            // The archive's modification time is compared with each output file's time to decide
            // whether that output is stale.
            long sourceFileTimestamp = new File(packageName).lastModified();
            zip = new ZipFile(packageName);
            Vector entries = findZipEntries(zip, path);
            ZipEntry ze;
            int pathLen = path.length();
            for (Enumeration e = entries.elements(); e.hasMoreElements(); ) {
                ze = (ZipEntry) e.nextElement();
                // Removes the prefix, then any leading slashes. For example, with path "assets",
                // the entry "assets/dicxmldefault.xsl" becomes "/dicxmldefault.xsl" and then
                // "dicxmldefault.xsl", which is resolved under outputDir.
                String zeName = ze.getName().substring(pathLen);
                while (zeName.charAt(0) == '/') {
                    zeName = zeName.substring(1);
                }

                File file = new File(outputDir, zeName);
                // Parent directories are created before the suffix filter, so even skipped entries
                // leave their folders behind.
                file.getParentFile().mkdirs();

                if (!file.getName().endsWith(entriesSuffix))
                    continue;
                // An entry is rewritten when the output is missing, its size differs from the
                // entry's uncompressed size, or the archive is at least as new as the output. For
                // example, after a package update the archive time is later than the file time, so
                // the file is copied again.
                if (!file.exists()
                        || ze.getSize() != file.length()
                        || sourceFileTimestamp >= file.lastModified()) {
                    fos = null;
                    try {
                        fos = new FileOutputStream(file);
                    } catch (IOException e1) {
                    }
                    // If an output file can't be opened, the result becomes false and the
                    // remaining entries are not processed.
                    if (fos == null) {
                        exceptionThrown = true;
                        break;
                    }
                    InputStream in = zip.getInputStream(ze);
                    try {
                        copyStream(in, fos);
                    } finally {
                        in.close();
                    }

                    // Runs chmod 755 on the file and then on each parent directory, stopping
                    // before outputDir itself. For example, with outputDir "/x/" and file
                    // /x/a/b.xsl, it changes /x/a/b.xsl and then /x/a. File.equals compares
                    // normalized paths, so the trailing slash on outputDir doesn't prevent the
                    // match. Each command is started without waiting for it to finish.
                    String absPath = file.getAbsolutePath();
                    try {
                        File endFile = new File(outputDir);
                        File file2 = new File(absPath);
                        String cmd;
                        do {
                            cmd = "/system/bin/chmod 755 " + absPath;
                            Runtime.getRuntime().exec(cmd) ;
                            absPath = file2.getParent();
                            file2 = new File(absPath);
                        } while (!endFile.equals(file2));
                    } catch (IOException e1) {
                        // chmod failures are ignored
                    }
                }
            }
        } catch (IOException e) {
            exceptionThrown = true;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                }
            }
        }
        return !exceptionThrown;
    }

    /**
     * Adds the path with the value true only if it is not already present, so duplicates leave the
     * map unchanged. It always returns true.
     */
    static boolean addMountPoint(String mountPoint) {
        if (mountPoints.isEmpty()
                || !mountPoints.containsKey(mountPoint))
            mountPoints.put(mountPoint, true);
        return true;
    }

    /**
     * Tries <baseDir>/<extraPath>/ first, then the primary external storage. Both return a path
     * ending in "/". Only the fallback checks read and write access. Returns null when neither
     * location is usable.
     */
    private static String findWritableDir(String extraPath) {
        String path;

        path = null;
        initMountPoints();
        File dir;
        // The preferred location is under getBaseDir and is accepted once it exists, without a
        // permission check.
        dir = ensureDir(getBaseDir() + "/" + extraPath + "/");
        if (dir != null)
            path = dir.getAbsolutePath() + "/";
        if (null == path) {
            path = Environment.getExternalStorageDirectory().getPath()
                    + "/" + extraPath + "/";
            dir = new File(path);
            if (!dir.isDirectory() || !dir.canRead() || !dir.canWrite()) {
                path = null;
            }
        }
        return path;
    }

    /**
     * Creates the directory and any missing parents. It returns the File whenever something exists
     * at the path afterwards, without checking that it is a directory or writable, and returns
     * null otherwise.
     */
    private static File ensureDir(String path) {
        File dir;
        dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();
        if (dir.exists())
            return dir;
        else
            return null;
    }

    /**
     * Looks for the app's own preferences XML under appDataDir, so the answer depends on which
     * directory initDataDir chose.
     */
    public static boolean hasPrefsFile() {
        return new File(appDataDir + "shared_prefs/" + AppPreferences.PREFS_FILE_NAME + ".xml").exists();
    }

    /**
     * Opens the file with a short-lived native parser that uses tempDir, copies the name, type
     * code and description into a FileInfo, and destroys the handle before returning. Returns null
     * for a null path or when the native create returns 0.
     */
    private static FileInfo readDictInfo(String path) {
        FileInfo retval;

        retval = null;

        if (("" != path) && (path != null)) {
            long handle;

            handle = DictLibrary.dp_create(path, tempDir);
            if (0 != handle) {
                retval = new FileInfo();
                retval.path = path;
                retval.name = DictLibrary.dp_get_dicname(handle);
                retval.mode = DictLibrary.dp_get_dictype(handle);
                retval.description = DictLibrary.dp_get_dicdesc(handle);
                DictLibrary.dp_destroy(handle);
            }
        }
        return retval;
    }

    /**
     * Checks for the preferences XML in the seeder directory on external storage.
     */
    public static boolean prefsExistOnSd() {
        return new File(getSeederDir() + AppPreferences.PREFS_FILE_NAME + ".xml").exists();
    }

    /**
     * Drops the first seven characters of a non-empty string and returns the rest. It returns null
     * for null or empty input, or when nothing remains. For example, a seven-character input
     * yields "" and so returns null. The input must be at least seven characters long.
     */
    private static String stripUrlPrefix(String url){
        String retval;

        retval = null;

        if ((null != url) && (!"".equals(url))) {
            retval = url.substring(7);
            if ((retval == null) || ("".equals(retval)))
                retval = null;
        }

        return retval;
    }

    /**
     * Copies the preferences XML from the app's shared_prefs directory to the seeder directory.
     */
    public static boolean copyPrefsToSd() {
        return extractXml(appDataDir + "shared_prefs/", getSeederDir());
    }

    /**
     * Builds the maps on first use, then maps each character through traditionalCharMap.
     */
    private String toTraditional(String string) {
        initCharMaps();
        return replaceChars(traditionalCharMap, string);
    }

    public static boolean copyPrefsFromSd() {
        // The local named fromDir is the destination here. extractXml is given the seeder
        // directory as its source and shared_prefs as its target, which restores the preferences
        // from external storage.
        String fromDir = appDataDir + "shared_prefs/";
        String toDir = getSeederDir();
        return extractXml(toDir, fromDir);
    }

    /**
     * Builds the maps on first use, then maps each character through simplifiedCharMap.
     */
    private String toSimplified(String string) {
        initCharMaps();
        return replaceChars(simplifiedCharMap, string);
    }

    /**
     * Keeps the candidates from sdCardPaths that are readable and writable directories, in the
     * array's order. Null, not an empty list, when none qualified.
     */
    private static List listSdMounts() {
        List dirsList = new ArrayList();

        for (int i = 0; i < sdCardPaths.length; i++) {
            File dir = new File(sdCardPaths[i]);
            if (dir.isDirectory() && dir.canRead() && dir.canWrite())
                dirsList.add(sdCardPaths[i]);
        }
        return dirsList.size() > 0 ? dirsList : null;
    }

    /**
     * Reads the kernel mount table by running cat. It keeps lines containing "fat" or "fuse" and
     * treats their second space-separated field as the mount directory. It keeps only readable,
     * writable directories whose absolute path equals that field, and any mismatch or exception
     * makes the whole result null.
     */
    private static List listFatMounts() {
        List dirsList = null;
        try {
            dirsList = new ArrayList();
            Process process = Runtime.getRuntime().exec("cat /proc/mounts");
            InputStream is = process.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(isr);
            String lineEntry;
            while ((lineEntry = reader.readLine()) != null) {
                if (lineEntry.contains("fat") ||
                        lineEntry.contains("fuse")) {
                    String[] split = lineEntry.split(" ");
                    if (split != null && split.length > 1) {
                        File dir = new File(split[1]);
                        if (dir.isDirectory() && dir.canRead() && dir.canWrite()) {
                            if (! split[1].equals(dir.getAbsolutePath()))
                                throw new Exception("Error in getAbsolutePath!");
                            dirsList.add(dir.getAbsolutePath());
                        }
                    }
                }
                // waitFor blocks until the cat process exits. An exit value of 1 is logged but
                // does not stop the loop.
                if (process.waitFor() != 0 && process.exitValue() == 1) {
                    Log.e(LOG_TAG, "Error in command: " + "cat /proc/mounts");
                }
            }
            reader.close();
            is.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // After sorting, any later entry that contains an earlier one as a substring is removed,
        // so nested mounts collapse into their parent. For example, ["/mnt/a", "/mnt/a/b"] becomes
        // ["/mnt/a"]. The inner index advances only when nothing is removed, because removal
        // shifts the following entries down.
        if (dirsList.size() > 0) {
            Collections.sort(dirsList);
            for (int i = 0; i + 1 < dirsList.size(); i++) {
                String mnt_i = (String) dirsList.get(i);
                for (int j = i + 1; j < dirsList.size(); ) {
                    if (((String) dirsList.get(j)).contains(mnt_i)) {
                        dirsList.remove(j);
                    } else {
                        j++;
                    }
                }
            }
            // A second pass removes any earlier entry that contains the last remaining entry,
            // walking backwards so the indexes still to be visited stay valid.
            String lastItem = (String) dirsList.get(dirsList.size() - 1);
            for (int i = dirsList.size() - 2; i >= 0; i--) {
                if (((String) dirsList.get(i)).contains(lastItem))
                    dirsList.remove(i);
            }
        }
        return dirsList.size() > 0 ? dirsList : null;
    }

    /**
     * Tries the running package's sourceDir first, then each archive path in apkPaths order, and
     * stops at the first success. Since extraction counts an archive with no matching entries as a
     * success, any readable archive ends the search.
     */
    private boolean extractStylesheets(String dir) {
        boolean retval = false;
        ApplicationInfo appinfo = getApplicationInfo();
        Log.e(LOG_TAG, "appinfo: sourcedir: " + appinfo.sourceDir);
        retval = extractXsl(dir, appinfo.sourceDir, "assets");
        if (!retval) {
            for (int i = 0; i < apkPaths.length; i++) {
                retval = extractXsl(dir, apkPaths[i], "assets");
                if (retval) {
                    break;
                }
            }
        }
        return retval;
    }

    /**
     * Runs once per process. It prefers the fixed candidates that pass the access check and reads
     * the mount table only when none do. The primary external storage path is always added last,
     * so the map is never empty after this call.
     */
    private static void initMountPoints() {
        if (mountPoints == null) {
            mountPoints = new TreeMap();
            List mntPntList;
            mntPntList = listSdMounts();
            if (mntPntList == null) {
                mntPntList = listFatMounts();
            }
            if (mntPntList != null) {
                Iterator iter = mntPntList.iterator();
                while(iter.hasNext()) {
                    addMountPoint((String) iter.next());
                }
            }
            mntPntList = new ArrayList();
            mntPntList.add(Environment.getExternalStorageDirectory().getAbsolutePath());
            Iterator iter = mntPntList.iterator();
            while(iter.hasNext()) {
                addMountPoint((String) iter.next());
            }
        }
    }

    /**
     * Probes only the fixed apkPaths list, in order, for the fixed library name under "assets",
     * and stops at the first archive that yields a loadable library.
     */
    private static boolean extractSoLibrary(String dir) {
        boolean extracted = false;
        for (int i = 0; i < apkPaths.length; i++) {
            extracted = extractLibrary(dir, apkPaths[i], "libsdictc2j.so", "assets");
            if (extracted) {
                break;
            }
        }
        return extracted;
    }

    /**
     * Picks the first sdCardPaths entry that is also a known mount point and that ensureDir can
     * produce. Because the key lookup is an exact string match, a mount read from /proc/mounts
     * (with no trailing slash) matches only candidates written without one.
     */
    private static String getBaseDir() {
        if (baseDir == null) {
            initMountPoints();
            if ((mountPoints != null) && (!mountPoints.isEmpty())) {
                for (int i = 0; i < sdCardPaths.length; i++) {
                    if (mountPoints.containsKey(sdCardPaths[i])) {
                        File dir;
                        dir = ensureDir(sdCardPaths[i]);
                        if (dir != null) {
                            baseDir = dir.getAbsolutePath();
                            break;
                        }
                    }
                }
            }
        }

        // The fallback is accepted only if it is a readable, writable directory. Otherwise baseDir
        // stays null and both steps run again on the next call.
        if (null == baseDir) {
            baseDir = Environment.getExternalStorageDirectory().getPath();
            File dir = new File(baseDir);
            if (!dir.isDirectory() || !dir.canRead() || !dir.canWrite()) {
                baseDir = null;
            }
        }

        return baseDir;
    }

    /**
     * A null result is not cached, so every call retries until a writable directory appears.
     */
    private static String getSeederDir() {
        if (seederDir == null) {
            seederDir = findWritableDir("seederdict");
        }
        return seederDir;
    }

    private static String getHunspellDir() {
        if (hunspellDir == null) {
            hunspellDir = findWritableDir("seederdict/hunspell");
        }

        // When no writable hunspell directory is found, a fixed external-card path is used anyway.
        // The result is logged on every call.
        if (hunspellDir == null)
            hunspellDir = "/storage/extSdCard/seederdict/hunspell";

        Log.e(LOG_TAG, "hunspell dir: " + hunspellDir);

        return hunspellDir;
    }

    /**
     * Chooses a parent in this order: app-specific external storage when the state is "mounted",
     * then the same layout under getBaseDir, then the system temp directory that
     * File.createTempFile uses. It then empties and recreates a "tmp/" subfolder there and writes
     * a ".nomedia" marker into it. Returns true only when the marker is written.
     */
    private static boolean initTempDir() {
        boolean success;
        String prefix;

        success = false;
        initMountPoints();
        prefix = "/seederdict/";
        File parent;
        parent = null;
        String extDir;
        extDir = null;

        boolean extStorageWritable;
        extStorageWritable = "mounted".equals(Environment
                .getExternalStorageState());

        if (extStorageWritable) {
            extDir = Environment.getExternalStorageDirectory().getPath()
                    + "/Android/data" + prefix;
            parent = ensureDir(extDir);
        }
        if (parent == null) {
            // Reached when external storage is not mounted or its directory couldn't be created.
            extDir = getBaseDir() + "/Android/data" + prefix;
            parent = ensureDir(extDir);
            if (parent != null) {
                Log.d(LOG_TAG, "got writable temp dir: " + extDir);
            }
            // extDir is rebuilt from the created File with a trailing "/", or set to null, so the
            // next step can overwrite it.
            extDir = (parent != null) ? parent.getAbsolutePath() + "/"
                    : null;
        }
        if (parent == null) {
            File touch = null;
            try {
                // This temp file exists only to find the system temp directory, which is its
                // parent.
                touch = File.createTempFile("sdtouch", null, null);
            } catch (IOException e) {
            }
            if (touch != null) {
                File tempDir;
                // This local tempDir shadows the static field inside this block. Only the marker
                // file's parent directory is taken from it.
                tempDir = touch.getParentFile();
                extDir = tempDir.getAbsolutePath() + prefix;
                parent = ensureDir(extDir);
            }
        }

        if (parent == null) {
            Log.e(LOG_TAG, "unable to find temp dir!");
        } else {
            extDir = extDir + "tmp/";
            File tempParent = new File(extDir);
            try {
                // Leftovers from an earlier run are removed. A missing folder makes
                // deleteRecursive throw, which is ignored here.
                deleteRecursive(tempParent);
            } catch (Exception e) {
            }
            parent = ensureDir(extDir);
            if (parent == null) {
                Log.e(LOG_TAG, "unable to create temp dir: " + extDir);
            } else {
                // The static field changes only once the folder exists. If creation fails, the
                // earlier value stays in use.
                tempDir = extDir;
                Log.d(LOG_TAG, "system temp dir=" + tempDir);
                File nomedia;
                // The marker is rewritten each time, and success depends on that write.
                nomedia = new File(tempDir + ".nomedia");
                try {
                    OutputStream fos;
                    fos = new BufferedOutputStream(new FileOutputStream(nomedia,
                            false));
                    fos.write("Don't delete this file, please!".getBytes());
                    fos.flush();
                    fos.close();
                    success = true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return success;
    }

    private static final String LOG_TAG = "DictionaryService";

    static {
        // The default data directory until initDataDir picks one.
        appDataDir = "/data/data/com.vellatec.SeederDict/";

        sdCardPaths = new String[] {
                "/storage/sdcard1/",
                "/storage/extSdCard",
                "/ext_card/",
                "/mnt/",
                "/mnt/_ExternalSD/",
                "/mnt/emmc/",
                "/mnt/exsdcard/",
                "/mnt/ext_sd/",
                "/mnt/ext_card/",
                "/mnt/ext_sdcard",
                "/mnt/extern_sd/",
                "/mnt/external_sd/",
                "/mnt/extrasd_bind",
                "/mnt/extSdCard/",
                "/mnt/extsd/",
                "/mnt/sd/",
                "/mnt/sdcard/",
                "/mnt/sdcard/extra_sd",
                "/mnt/sdcard/ext_sd",
                "/mnt/sdcard/external_SD",
                "/mnt/sdcard/external_sd/",
                "/mnt/sdcard/extStorages/SdCard/",
                "/mnt/sdcard/SD_CARD",
                "/mnt/sdcard/sd/",
                "/mnt/sdcard-ext/",
                "/mnt/sdcard2/",
                "/sdcard/",
                "/sdcard/external_sd/",
                "/sdcard/sd/",
                "/sdcard2/",
                "/storage/",
                "/storage/sdcard0/",
                "/storage/emulated/legacy/",
                "/storage/emulated/0/"
        };

        // Left null so that initMountPoints builds the set lazily on first use.
        mountPoints = null;

        baseDir = null;
        seederDir = null;
        fontsDir = null;
        hunspellDir = null;
        // The default scratch path passed to native code until initTempDir succeeds.
        tempDir = "/tmp/";

        // Tried in this order by extractStylesheets and extractSoLibrary.
        apkPaths = new String[] { "/data/app/com.vellatec.SeederDict.apk",
                "/data/app/com.vellatec.SeederDict-1.apk",
                "/data/app/com.vellatec.SeederDict-2.apk",
                "/data/app-private/com.vellatec.SeederDict.apk",
                "/data/app-private/com.vellatec.SeederDict-1.apk",
                "/data/app-private/com.vellatec.SeederDict-2.apk",
                "/sd-ext/app/com.vellatec.SeederDict.apk",
                "/sd-ext/app/com.vellatec.SeederDict-1.apk",
                "/sd-ext/app/com.vellatec.SeederDict-2.apk",
                "/sd-ext/app-privatecom.yhfu.SeederDict.apk",
                "/sd-ext/app-privatecom.yhfu.SeederDict-1.apk",
                "/sd-ext/app-privatecom.yhfu.SeederDict-2.apk",
                "/mnt/asec/com.vellatec.SeederDict/pkg.apk",
                "/mnt/asec/com.vellatec.SeederDict-1/pkg.apk",
                "/mnt/asec/com.vellatec.SeederDict-2/pkg.apk",
        };
    }


    /**
     * Creates the store over the private shared preferences file on first use. After this,
     * isPrefsReady reports true and initDictionaries skips its first-start scan.
     */
    final SettingsStore getPrefs() {
        if (prefs == null) {
            prefs = new SettingsStore(getSharedPreferences(AppPreferences.PREFS_FILE_NAME, Context.MODE_PRIVATE)
                    );
        }
        return prefs;
    }

    /**
     * Clears both group ids and the cached key count before destroying the handle, so the next key
     * query rebuilds the tmp group. A second call skips the native destroy because the handle is
     * already 0. It always returns true.
     */
    final boolean closeDictHandle() {
        groupId = -1;
        tmpGroupId = -1;
        keyNum = -1;
        if (0 != dictHandle) {
            DictLibrary.dmag_destroy(dictHandle);
        }
        dictHandle = 0;
        return true;
    }

    /**
     * When no handle is open, opens the current group: currentGroupIndex, or else the stored
     * current group. Always returns true, so callers check isOpen() instead. currentGroupIndex is
     * updated only when at least one file loaded.
     */
    private boolean openDict() {
        int retval;
        ProgressListener prog;

        retval = -1;
        prog = new OpenProgressListener(this);

        if (!isOpen()) {
            SettingsStore prefs;
            int groupIdx;

            prefs = getPrefs();
            // An explicit index takes priority, and the stored current group is used only when
            // none is set.
            groupIdx = this.currentGroupIndex;
            if (groupIdx < 0)
                groupIdx = prefs.getGroupCurrent();
            retval = groupIdx;
            if (groupIdx >= 0) {
                String groupName;
                String[] groupFiles;

                prefs = getPrefs();
                groupName = prefs.getGroupName(groupIdx);
                if (groupName == null) {
                    retval = -1;
                } else {
                    groupFiles = prefs.getGroupFiles(groupIdx);
                    if (groupFiles == null) {
                        retval = -1;
                    } else if (groupFiles.length <= 0) {
                        retval = -1;
                    } else {
                        // A handle that survived an earlier failed group load is reused. Otherwise
                        // a new one is created and given the fonts and hunspell paths.
                        if (0 == dictHandle) {
                            dictHandle = DictLibrary.dmag_create(tempDir);
                            if (fontsDir == null)
                                fontsDir = findWritableDir("seederdict/fonts");

                            Log.e(LOG_TAG, "font dir: " + fontsDir);

                            if (dictHandle != 0) {
                                DictLibrary.dmag_set_fonts_path(dictHandle, fontsDir);
                                DictLibrary.dmag_set_hunspell_path(dictHandle, getHunspellDir());
                            }
                        }
                        if (dictHandle == 0) {
                            retval = -1;
                        } else {
                            int count;
                            int err;
                            prog.onBegin();

                            // The native group takes the stored group name, and its id becomes the
                            // one used for lookups and sound queries.
                            groupId = DictLibrary.dmag_add_group(dictHandle, groupName);

                            count = 0;
                            err = 0;
                            if (groupFiles != null) {
                                for (int j = 0; j < groupFiles.length; j++) {
                                    prog.onStatus(groupFiles.length,
                                            j,
                                            groupFiles[j]);
                                    // Blank entries are skipped and counted neither as loaded nor
                                    // as failed.
                                    if (groupFiles[j].trim().length() == 0)
                                        continue;
                                    else {
                                        // Each file's parent directory gets one shared observer,
                                        // created and started on first sight. The file is
                                        // registered with it before the native load, so a file
                                        // that fails to load is still watched.
                                        File f = new File(groupFiles[j].trim());
                                        String dir = f.getParentFile().getAbsolutePath();
                                        DictFileObserver obs = (DictFileObserver) directoryWatchers.get(dir);
                                        if (obs == null) {
                                            obs = new DictFileObserver(this, dir);
                                            obs.startWatching();
                                            directoryWatchers.put(dir, obs);
                                        }
                                        obs.watch(f.getName());
                                        int m;
                                        m = DictLibrary.dmag_add_dict(dictHandle,
                                                groupId,
                                                "",
                                                groupFiles[j].trim());
                                        // A non-negative result means the file loaded.
                                        if (m >= 0)
                                            count++;
                                        else
                                            err++;
                                    }
                                }
                                // When nothing loaded, the group's stored file list is emptied,
                                // removing from the last index down so the remaining indexes stay
                                // valid. For example, with three files it removes 2, then 1, then
                                // 0.
                                if (count <= 0 ) {
                                    for (int i = prefs.getGroupFileCount(groupIdx); i > 0; i--)
                                        prefs.removeGroupFile(groupIdx, i - 1);
                                }
                            }
                            // Any failed file clears the stored scan results, even when other
                            // files loaded.
                            if (err > 0) {
                                prefs.clearScanedDicts();
                            }
                            // With no file loaded, the handle is destroyed, so isOpen reports
                            // false to callers.
                            if (count <= 0) {
                                DictLibrary.dmag_destroy(dictHandle);
                                dictHandle = 0;
                                retval = -1;
                                prog.onEnd();
                            } else {
                                prog.onEnd();
                            }
                        }
                    }
                }
                // On success retval still holds groupIdx, so the stored group becomes the explicit
                // current index.
                if (retval >= 0)
                    this.currentGroupIndex = retval;
            }
        }
        return true;
    }

    /**
     * Builds the non-Speex player with its completion and prepared listeners. playSound calls this
     * only after it has released the previous player and set speechPlayer to null.
     */
    private void initSpeech() {
        speechPlayer = new MediaPlayerBackend();
        speechPlayer.setCompletionListener(new LibNoOpHandler(this));
        speechPlayer.setPreparedListener(new MediaPlayerPreparedListener(this));
    }

    /**
     * Writes the current group and selected file back only when they differ from what is stored.
     * Nothing is saved while no group is chosen, and the file index is saved only when it is
     * non-negative.
     */
    private void saveState() {
        if (this.currentGroupIndex >= 0) {
            SettingsStore prefs;

            prefs = getPrefs();
            if (this.currentGroupIndex != prefs.getGroupCurrent())
                prefs.setGroupCurrent(this.currentGroupIndex);
            if (currentFileIndex >= 0)
                if (currentFileIndex != prefs.getGroupSelected(this.currentGroupIndex))
                    prefs.setGroupSelected(this.currentGroupIndex, currentFileIndex);
        }
    }

    /**
     * Returns -1 when no group is resolved. Otherwise it returns the selected file index, loading
     * the stored selection on first use and using 0 when none is stored.
     */
    private int ensureSelection() {
        int retval;

        retval = -1;

        if (getCurrentIndex() < 0) {
        } else {
            if (currentFileIndex < 0) {
                // A negative stored selection means none was saved yet, so the first file is
                // selected.
                retval = currentFileIndex = getPrefs().getGroupSelected(currentGroupIndex);
                if (currentFileIndex < 0)
                    retval = currentFileIndex = 0;
            } else {
                retval = currentFileIndex;
            }
        }

        return retval;
    }

    /**
     * Keys are read from a separate native group named "tmp" that holds only the selected file, so
     * listing and counting keys cover that file alone. Opens the dictionary first if needed.
     * Returns false when no dictionary opens, the group has no files or the file fails to load.
     */
    private boolean ensureTmpGroup() {
        boolean retval = false;

        if (!isOpen())
            openDict();
        if (!isOpen())
            return retval;

        // The group is built once and reused until something resets tmpGroupId to -1.
        if (tmpGroupId < 0) {
            ensureSelection();
            SettingsStore prefs = getPrefs();
            String[] files;
            files = prefs.getGroupFiles(currentGroupIndex);
            if (files == null) {
                retval = false;
                return retval;
            }
            // A stale index past the end is reset to 0 and saved. For example, with two files and
            // index 5, file 0 is selected.
            if (currentFileIndex >= files.length) {
                currentFileIndex = 0;
                prefs.setGroupSelected(currentGroupIndex, currentFileIndex);
            }
            if (files.length <= 0) {
                retval = false;
                return retval;
            }

            // If creating the group fails, tmpGroupId stays negative and the method returns false.
            tmpGroupId = DictLibrary.dmag_add_group(dictHandle, "tmp");
            if (tmpGroupId >= 0) {
                int cnt;

                cnt = DictLibrary.dmag_add_dict(dictHandle,
                        tmpGroupId,
                        "",
                        files[currentFileIndex].trim());
                // When the file fails to load, the empty group is deleted so the next call tries
                // again from scratch.
                if (cnt < 0) {
                    DictLibrary.dmag_del_group(dictHandle, tmpGroupId);
                    tmpGroupId = -1;
                    keyNum = -1;
                }
            }
        }
        retval = tmpGroupId >= 0;
        return retval;
    }
    /**
     * Resolves a URL to a dictionary path through the main group. Returns null while no dictionary
     * is open.
     */
    public final String urlToPath(String url) {
        String path;

        if (!isOpen()) {
            path = null;
        } else {
            path = DictLibrary.dmag_url2dicpath(dictHandle, groupId, url);
        }

        return path;
    }

    /**
     * Switching saves the old group's state first, then clears the file selection and reopens
     * through reset. Passing the current index does nothing.
     */
    public final synchronized void setCurrentDict(int index) {
        if (currentGroupIndex != index) {
            saveState();
            currentGroupIndex = index;
            currentFileIndex = -1;
            reset();
        }
    }

    /**
     * Does the first-start work only before the settings store exists, so later calls through
     * reset just reopen. The ready broadcast goes out before openDict and the dictionaries
     * broadcast after it, whether or not the open succeeded. It always returns true.
     */
    public final synchronized boolean initDictionaries() {
        boolean retval;

        retval = true;

        if (!isPrefsReady()) {
            String externalPath;
            String[] paths;

            externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            paths = new String[] {
                    externalPath + "/dictdata/",
                    externalPath + "/wordmate/",
                    externalPath + "/QDict/Dicts/",
                    externalPath + "/BlueDict/",
                    externalPath + "/seederdict/",
            };

            SettingsStore prefs;
            prefs = getPrefs();

            boolean needsScan;
            needsScan = false;

            // A negative count means the value was never stored, which triggers a full rescan.
            if (prefs.getDictDirCount() < 0) {
                needsScan = true;
            }
            if (prefs.getScanedDictCount() < 0) {
                needsScan = true;
            }

            if (needsScan) {
                // All stored settings are wiped before the default folders are recorded and
                // scanned.
                prefs.clearAll();
                prefs.setDictDirs(paths);
                ArrayList files;

                files = scanDictFiles(paths, new DiscoveryProgressListener(this));
                if (files != null && files.size() > 0) {
                    String[] paths_scaned;
                    String[] names;
                    int[] types;
                    String[] descriptions;

                    // The four arrays are parallel, and position i in each describes the same
                    // found file.
                    paths_scaned = new String[files.size()];
                    names = new String[files.size()];
                    types = new int[files.size()];
                    descriptions = new String[files.size()];
                    for (int i = 0; i < files.size(); i++) {
                        names[i] = ((FileInfo) files.get(i)).name;
                        paths_scaned[i]= ((FileInfo) files.get(i)).path;
                        types[i] = ((FileInfo) files.get(i)).mode;
                        descriptions[i] = ((FileInfo) files.get(i)).description;
                    }
                    prefs.setScanedDictPaths(paths_scaned);
                    prefs.setScanedDictNames(names);
                    prefs.saveScanedDictTypes(types);
                    prefs.setScanedDictDescs(descriptions);
                } else {
                    // With nothing found, the current group's files are removed from the last one
                    // down and the scan results are cleared.
                    for (int i = prefs.getGroupFileCount(prefs.getGroupCurrent()); i > 0; i--) {
                        prefs.removeGroupFile(prefs.getGroupCurrent(), i - 1);
                    }
                    prefs.clearScanedDicts();
                }
            }

            // With no groups stored, one named "Default Group" is created at index 0 holding every
            // scanned path. Index 0 is made current even when no paths exist and so no group is
            // inserted.
            if (prefs.getGroupTotal() <= 0) {
                String[] paths_scaned;

                paths_scaned = prefs.getScanedDictPaths();
                if (paths_scaned != null)
                    prefs.insertGroup(0, "Default Group", paths_scaned);
                prefs.setGroupCurrent(0);
            }
        }

        sendBroadcast(new Intent("SeederDict.DictionaryService.SERVI_READY"));

        openDict();

        sendBroadcast(new Intent("SeederDict.DictionaryService.DICTS_READY"));
        return retval;
    }

    /**
     * Returns null when no group or file is selected or the tmp group can't be built. offset and
     * count are passed straight to the native call.
     */
    public final String[] getKeyList(int offset, int count) {
        String[] keys;

        keys = null;
        if (ensureSelection() >= 0 && ensureTmpGroup())
            keys = DictLibrary.dmag_get_key_list(dictHandle,
                    tmpGroupId,
                    offset,
                    count);
        return keys;
    }

    /**
     * Builds a FileInfo for each file of the given group. A file is matched to the stored scan
     * results by exact path. If there is no match, it is probed natively, and it is dropped when
     * that probe fails. Returns null when there are no scan results or the group has no files.
     */
    public final ArrayList getDictInfos(int index) {
        String[] paths;
        String[] names;
        String[] descs;
        int[] types;
        int i;
        int j;
        SettingsStore prefs;
        ArrayList retval;

        retval = null;
        prefs = getPrefs();
        paths = prefs.getScanedDictPaths();
        names = prefs.getScanedDictNames();
        descs = prefs.getScanedDictDescs();
        types = prefs.getScanedDictTypes();
        if (paths != null) {
            // When the parallel arrays are out of step with the paths, names fall back to the
            // paths themselves, a missing type becomes 0 and a missing description becomes "".
            if (names == null || names.length != paths.length)
                names = paths;
            if (descs == null || descs.length != paths.length)
                descs = null;
            if (types == null || types.length != paths.length)
                types = null;
            prefs = getPrefs();
            if (prefs != null) {
                String[] files;

                files = prefs.getGroupFiles(index);
                if (files != null) {
                    if (files.length > 0) {
                        retval = new ArrayList();
                    }
                    for (j = 0; j < files.length; j++) {
                        // Linear search. When the loop ends with i equal to paths.length, the file
                        // was not among the scanned ones.
                        for (i = 0; i < paths.length; i++) {
                            if (paths[i].equals(files[j]))
                                break;
                        }
                        FileInfo info;
                        if (i >= paths.length) {
                            info = readDictInfo(files[j]);
                            if (info == null)
                                continue;
                        } else {
                            info = new FileInfo();
                            info.path = paths[i];
                            info.name = names[i];
                            if (types == null)
                                info.mode = 0;
                            else
                                info.mode = types[i];
                            if (descs == null)
                                info.description = "";
                            else
                                info.description = descs[i];
                        }
                        retval.add(info);
                    }
                }
            }
        }

        return retval;
    }

    /**
     * Closes the native handle and runs initDictionaries again. Once the settings store exists,
     * that only reopens the current group.
     */
    public final synchronized boolean reset() {
        closeDictHandle();
        return initDictionaries();
    }

    public final boolean playSound(String word) {
        boolean retval;

        retval = false;

        // Stops any playback first, even when no new file will be found.
        if (speechPlayer != null)
            speechPlayer.stop();

        if (isOpen()) {
            String filename;

            // Asks the main group for "\" + word + ".spx", then the same name with ".wav", then
            // ".mp3", and the first hit wins. For example, for "apple" the first key is
            // "\apple.spx".
            filename = stripUrlPrefix(DictLibrary.dmag_get_resraw_file(dictHandle,
                    groupId,
                    "\\" + word + ".spx"));
            if (filename == null)
                filename = stripUrlPrefix(DictLibrary.dmag_get_resraw_file(dictHandle,
                        groupId,
                        "\\" + word + ".wav"));
            if (filename == null)
                filename = stripUrlPrefix(DictLibrary.dmag_get_resraw_file(dictHandle,
                        groupId,
                        "\\" + word + ".mp3"));

            if (filename != null) {
                // The player type follows the found file's lower-cased extension. A Speex file
                // needs an SpxBackend, and any other file needs the media player backend. A player
                // of the wrong type is released before it is replaced.
                if (filename.toLowerCase().endsWith(".spx")) {
                    if (speechPlayer != null) {
                        String currentType;
                        currentType = speechPlayer.getType();
                        if (!"spx".equals(currentType)) {
                            speechPlayer.release();
                            speechPlayer = null;
                        }
                    }
                    if (speechPlayer == null) {
                        SpxBackend spxPlayer = new SpxBackend();
                        spxPlayer.setCompletionListener(new LibFinishHandler(this));
                        spxPlayer.setPreparedListener(new SpxPreparedListener(this));
                        speechPlayer = spxPlayer;
                    }
                } else {
                    if (speechPlayer != null) {
                        String currentType;
                        currentType = speechPlayer.getType();
                        if ("spx".equals(currentType)) {
                            speechPlayer.release();
                            speechPlayer = null;
                        }
                    }
                    if (speechPlayer == null)
                        initSpeech();
                }

                // Playback is prepared here, and what happens next is left to the registered
                // listeners. An invalid source or state is only printed.
                try {
                    speechPlayer.stop();
                    speechPlayer.reset();
                    speechPlayer.setDataSource(filename);
                    speechPlayer.prepare();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                // Returns true once a file was found, even if preparing it threw.
                retval = true;
            }
        }
        return retval;
    }

    /**
     * Returns 0 when no tmp group is available, so a result of 0 alone doesn't show that the key
     * was found.
     */
    public final long getKeyIndex(String key) {
        long idx;

        idx = 0;

        if (ensureSelection() >= 0 && ensureTmpGroup())
            idx = DictLibrary.dmag_get_key_idx(dictHandle, tmpGroupId, key);

        return idx;
    }

    /**
     * Changing the file drops the tmp group and the cached count, so the next key query loads the
     * new file. Negative or out-of-range indexes become 0. For example, with three files, index 3
     * selects file 0. The choice is saved later by saveState.
     */
    public final void setFileIndex(int index) {
        if (currentFileIndex != index) {
            if (tmpGroupId >= 0) {
                Log.v(LOG_TAG, "close tmp group idx=" + tmpGroupId);
                DictLibrary.dmag_del_group(dictHandle, tmpGroupId);
            }
            keyNum = -1;
            tmpGroupId = -1;
            currentFileIndex = index;
            if (currentFileIndex < 0)
                currentFileIndex = 0;
            SettingsStore prefs = getPrefs();
            if (currentFileIndex >= prefs.getGroupFileCount(currentGroupIndex))
                currentFileIndex = 0;
        }
    }

    /**
     * True once getPrefs has run at least once in this service instance.
     */
    public final boolean isPrefsReady() {
        return prefs != null;
    }

    /**
     * Returns null for a null term or when no dictionary opens.
     */
    public final String findByStem(String term) {
        String retval;

        retval = null;

        if (term != null) {
            if (!isOpen())
                openDict();
            if (isOpen()) {
                int chineseConversion;

                chineseConversion =
                        AppPreferences.getInstance(this).getChineseConversion();
                // Modes 1 and 2 look up the term as given, then its traditional form and its
                // simplified form, each only when it differs from the term. The results are joined
                // in that order and the whole text is converted to the chosen script. These modes
                // return "" rather than null when nothing matches.
                switch (chineseConversion) {
                    case 1:            // Switch to simplified
                    case 2: {          // Switch To Traditional
                        String simplifiedTerm;
                        String traditionalTerm;
                        String item;
                        String result;

                        simplifiedTerm = toSimplified(term);
                        traditionalTerm = toTraditional(term);
                        String xsl;

                        // The stylesheet path comes from the directory the .xsl files were
                        // extracted into.
                        xsl = appDataDir + "/dicxmldefault.xsl";

                        result = DictLibrary.dmag_find_by_stem(dictHandle,
                                groupId,
                                term,
                                null,
                                xsl);
                        if (null == result)
                            result = "";
                        if (!term.equals(traditionalTerm)) {
                            item = DictLibrary.dmag_find_by_stem(dictHandle,
                                    groupId,
                                    traditionalTerm,
                                    null,
                                    xsl);
                            if (item != null)
                                result += item;
                        }
                        if (!term.equals(simplifiedTerm)) {
                            item = DictLibrary.dmag_find_by_stem(dictHandle,
                                    groupId,
                                    simplifiedTerm,
                                    null,
                                    xsl);
                            if (item != null)
                                result += item;
                        }
                        if (chineseConversion == 1) {
                            retval = toSimplified(result);
                        } else {
                            retval = toTraditional(result);
                        }
                    } break;
                    default: {
                        String xsl;

                        xsl = appDataDir + "/dicxmldefault.xsl";
                        // Any other mode does a single lookup, which may return null.
                        retval = DictLibrary.dmag_find_by_stem(dictHandle,
                                groupId, term, null, xsl); break;
                    }
                }
            }
        }

        return retval;
    }

    public final boolean isOpen() {
        return 0 != dictHandle;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a service context rather
     * than from an activity.
     */
    public final void launchSearch(String word) {
        Intent intent;

        intent = new Intent();
        intent.setAction("seederdict.intent.action.SEARCH");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_QUERY", word);
        intent.putExtra("EXTRA_FULLSCREEN", false);

        startActivity(intent);
    }

    /**
     * Returns false while no dictionary is open. Otherwise it asks the native code about the main
     * group.
     */
    public final boolean needsPretreat() {
        return dictHandle == 0 ? false : DictLibrary.dmag_needpretrt(dictHandle, groupId);
    }

    /**
     * Does nothing when closed or when no pretreatment is needed. Otherwise progress is reported
     * through the callback, and onEnd runs after the native call returns.
     */
    public final synchronized void pretreat() {
        ProgressListener prog;
        prog = new IndexProgressListener(this);
        if (dictHandle != 0) {
            if (DictLibrary.dmag_needpretrt(dictHandle, groupId)) {
                prog.onBegin();
                DictLibrary.dmag_pretreat(dictHandle,
                        groupId,
                        new ServiceLibCallback(this, prog));
                prog.onEnd();
            }
        }
    }

    /**
     * When no group is chosen yet, loads both the stored group and its stored file selection. It
     * may still return a negative value if none is stored.
     */
    public final int getCurrentIndex() {
        if (currentGroupIndex < 0) {
            SettingsStore prefs;

            prefs = getPrefs();
            currentGroupIndex = prefs.getGroupCurrent();
            currentFileIndex = prefs.getGroupSelected(currentGroupIndex);
        }
        return currentGroupIndex;
    }

    /**
     * Fetches the count once per tmp group and caches it. Returns 0 when no group or file is
     * selected or the tmp group can't be built.
     */
    public final long getKeyNum() {
        long num;

        num = 0;
        if (ensureSelection() >= 0 && ensureTmpGroup()) {
            if (keyNum >= 0)
                num = keyNum;
            else {
                keyNum = DictLibrary.dmag_get_key_num(dictHandle, tmpGroupId);
                num = keyNum;
            }
        }
        return num;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // The binder created in the constructor, shared by every bind.
        return binder;
    }

    @Override
    public final void onCreate() {
        // The temp directory is chosen first because later native calls receive it.
        initTempDir();
        // If extraction fails, the service runs without the media receiver, the speech player or
        // the clipboard monitor.
        if (initDataDir()) {
            BroadcastReceiver receiver;
            IntentFilter filter;
            receiver = new MediaStateReceiver(this);
            filter = new IntentFilter();
            // Media state broadcasts carry a file: data URI, so the filter must declare that
            // scheme or it won't match them.
            filter.addDataScheme("file");
            filter.addAction(Intent.ACTION_MEDIA_EJECT);
            filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
            filter.addAction(Intent.ACTION_MEDIA_REMOVED);
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            registerReceiver(receiver, filter);
            mediaReceiver = receiver;

            initSpeech();
            clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (AppPreferences.getInstance(this).isQuickClipboard()) {
                watchThread.start();
            }

        }
    }

    @Override
    public final void onDestroy() {
        // State is saved before the handle closes, while the indexes are still valid. initTempDir
        // runs again, which empties the temp folder.
        saveState();
        initTempDir();

        if (mediaReceiver != null)
            unregisterReceiver(mediaReceiver);

        // Stops every directory observer created by openDict.
        for (Iterator it = directoryWatchers.values().iterator(); it.hasNext();) {
            DictFileObserver obs;
            obs = (DictFileObserver) it.next();
            obs.stopWatching();
        }

        closeDictHandle();

        if (speechPlayer != null) {
            speechPlayer.release();
            speechPlayer = null;
        }

        watchThread.shutdown();
        super.onDestroy();
    }

    @Override
    public final void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        intent.getStringExtra("app_fullname");
    }


    /**
     * Sets the sentinel values: -1 for no group, file, native group or key count, and 0 for no
     * handle. The binder, the observer map and the clipboard monitor are created here, so they
     * exist before onCreate runs.
     */
    public DictionaryService() {
        currentGroupIndex = -1;
        currentFileIndex = -1;
        prefs = null;
        binder = new ServiceBinder(this);
        mediaReceiver = null;
        directoryWatchers = new HashMap();
        speechPlayer = null;
        traditionalCharMap = null;
        simplifiedCharMap = null;
        dictHandle = 0;
        groupId = -1;
        tmpGroupId = -1;
        keyNum = -1;
        watchThread = new ClipboardMonitor(this);
    }
}
