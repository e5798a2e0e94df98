/*
 * Maps the integer mode of a FileInfo to the FileType whose icon a list row shows.
 */
package com.vellatec.SeederDict;

public final class FileTypeMapper {

      public static FileType fromCode(int code)
      {
        // Only codes 1 to 10 have a match; zero, negatives and larger values fall to _FIL, so the
        // result is never null. For example, code 7 gives IFO and code 11 gives _FIL.
        switch (code)
        {
        default:
          return FileType._FIL;
        case 1:
          return FileType.PDB;
        case 2:
          return FileType.MDX;
        case 3:
          return FileType.MDD;
        case 4:
          return FileType.DIC;
        case 5:
          return FileType.BGL;
        case 6:
          return FileType.BDC;
        case 7:
          return FileType.IFO;
        case 8:
          return FileType.SK;
        case 9:
          return FileType.DSL;
        case 10:
          return FileType.LSD;
        }
      }
}
