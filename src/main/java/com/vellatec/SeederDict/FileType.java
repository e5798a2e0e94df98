/*
 * Lists the file kinds shown in lists, each with a label, a string resource for its name and a
 * drawable for its icon. The first ten constants are exactly the ones FileTypeMapper maps from
 * codes 1 to 10. The rest cover storage, common document extensions and underscore-prefixed
 * entries, of which FileTypeMapper reaches only _FIL.
 */
package com.vellatec.SeederDict;

public enum FileType {
     PDB("PDB", R.string.type_pdb, R.drawable.icon32_zdic),
     MDX("MDX", R.string.type_mdx, R.drawable.icon32_mdict), 
     MDD("MDD", R.string.type_mdd, R.drawable.icon32_mdict),
     IFO("IFO", R.string.type_ifo, R.drawable.icon32_stardict),
     DIC("DIC", R.string.type_dic, R.drawable.icon32_powerwd),
     BGL("BGL", R.string.type_bgl, R.drawable.icon32_bgl),
     BDC("BDC", R.string.type_bdc, R.drawable.icon32_bgl),
     DSL("DSL", R.string.type_dsl, R.drawable.icon32_dsl),
     LSD("LSD", R.string.type_lsd, R.drawable.icon32_lingvo),
     SK("SK", R.string.type_sk, R.drawable.icon32_dictd),
     /**
      * The label SDCARD differs from the constant name SD, so code using the label and code using
      * name() see different strings.
      */
     SD("SDCARD", R.string.type_sd, R.drawable.icon48_sdcard),
     APK("APK", R.string.type_apk, R.drawable.file_ext_apk),
     DOC("DOC", R.string.type_doc, R.drawable.file_ext_doc),
     H("H", R.string.type_h, R.drawable.file_ext_h),
     HTM("HTM", R.string.type_htm, R.drawable.file_ext_htm),
     PDF("PDF", R.string.type_pdf, R.drawable.file_ext_pdf),
     PPT("PPT", R.string.type_ppt, R.drawable.file_ext_ppt),
     TXT("TXT", R.string.type_txt, R.drawable.file_ext_txt),
     VCF("VCF", R.string.type_vcf, R.drawable.file_ext_vcf),
     XLS("XLS", R.string.type_xls, R.drawable.file_ext_xls),
     ZIP("ZIP", R.string.type_zip, R.drawable.file_ext_zip),
     _UPD("_UPD", R.string.type_upd, R.drawable.icon128_level_up),
    _DIR("_DIR", R.string.type_dir, R.drawable.folder),
    _FIL("_FIL", R.string.type_any, R.drawable.icon48_file),
    _BLK("_BLK", R.string.type_blk, R.drawable.icon48_ic_launcher_folder);

  private String label;
  private int nameRes;
  private int iconRes;

  /**
   * Each constant passes its label, name resource and icon resource in that order.
   */
  private FileType(String label, int nameRes, int iconRes)
  {
      this.label = label;
      this.nameRes = nameRes;
      this.iconRes = iconRes;
  }

  /**
   * Returns the drawable resource that the list adapters set as the left compound drawable of a
   * row.
   */
  public final int getIconRes()
  {
    return this.iconRes;
  }
}
