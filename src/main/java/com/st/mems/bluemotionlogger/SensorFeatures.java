/*
 * Describes, for the demo kit chosen by name, which sensor kinds a board carries and which
 * register settings each sensor offers. setDemoKit stores the name in Demo_Kit. Every other method
 * compares Demo_Kit with the Steval_mki_* constants using contentEquals and takes the first
 * matching branch. The three set methods write public static flags, so the values are shared by
 * all instances and the last call of each method wins. The get methods build a new String[][] on
 * each call, where one column index across all rows describes one selectable option, and they
 * return null when the kit has no such table. Call setDemoKit first, because every other method
 * reads only Demo_Kit.
 */
package com.st.mems.bluemotionlogger;

public class SensorFeatures {

  /**
   * These names serve as the labels in SupportedDemoKits and as the keys that every method matches
   * Demo_Kit against, so a name passed to setDemoKit must equal one of them character for
   * character. The fields are public, static and not final, so assigning a new string to one
   * changes which Demo_Kit value each branch accepts.
   */
  public static String Steval_mki_089_v1 =  "STEVAL-MKI089V1 (LIS331DLH)";
  public static String Steval_mki_105_v1 =  "STEVAL-MKI105V1 (LIS3DH)";
  public static String Steval_mki_106_v1 =  "STEVAL-MKI106V1 (LSM303DLHC)";
  public static String Steval_mki_107_v1 =  "STEVAL-MKI107V1 (L3G4200D)";
  public static String Steval_mki_107_v2 =  "STEVAL-MKI107V2 (L3GD20)";
  public static String Steval_mki_108_v1 =  "STEVAL-MKI108V1 (9AXISMODULE_V1)";
  public static String Steval_mki_108_v2 =  "STEVAL-MKI108V2 (9AXISMODULE_V2)";
  public static String Steval_mki_110_v1 =  "STEVAL-MKI110V1 (AIS328DQ)";
  public static String Steval_mki_114_v1 =  "STEVAL-MKI114V1 (MAG_PROBE)";
  public static String Steval_mki_113_v1 =  "STEVAL-MKI113V1 (LSM303DLM)";
  public static String Steval_mki_122_v1 =  "STEVAL-MKI122V1 (LSM330DLC)";
  public static String Steval_mki_123_v1 =  "STEVAL-MKI123V1 (LSM330D)";
  public static String Steval_mki_125_v1 =  "STEVAL-MKI125V1 (A3G4250D)";
  public static String Steval_mki_133_v1 =  "STEVAL-MKI133V1 (LSM303D)";
  public static String Steval_mki_134_v1 =  "STEVAL-MKI134V1 (LIS3DSH)";
  public static String Steval_mki_135_v1 =  "STEVAL-MKI135V1 (LIS2DH)";
  public static String Steval_mki_136_v1 =  "STEVAL-MKI136V1 (L3GD20H)";
  public static String Steval_mki_137_v1 =  "STEVAL-MKI137V1 (LIS3MDL)";
  
  // demo kit name and the command that selects it on the board
  public static String[][] SupportedDemoKits={
      {Steval_mki_089_v1,"*setdb089v1\r\n"},
      {Steval_mki_105_v1,"*setdb105v1\r\n"},
      {Steval_mki_106_v1,"*setdb106v1\r\n"},
      {Steval_mki_107_v1,"*setdb107v1\r\n"},
      {Steval_mki_107_v2,"*setdb107v2\r\n"},
      {Steval_mki_108_v1,"*setdb108v1\r\n"},
      {Steval_mki_108_v2,"*setdb108v2\r\n"},
      {Steval_mki_110_v1,"*setdb110v1\r\n"},
      {Steval_mki_113_v1,"*setdb113v1\r\n"},
      {Steval_mki_114_v1,"*setdb114v1\r\n"},
      {Steval_mki_122_v1,"*setdb122v1\r\n"},
      {Steval_mki_123_v1,"*setdb123v1\r\n"},
      {Steval_mki_125_v1,"*setdb125v1\r\n"},
      {Steval_mki_133_v1,"*setdb133v1\r\n"},
      {Steval_mki_134_v1,"*setdb134v1\r\n"},
      {Steval_mki_135_v1,"*setdb135v1\r\n"},
      {Steval_mki_136_v1,"*setdb136v1\r\n"},
      {Steval_mki_137_v1,"*setdb137v1\r\n"}
  };


  /**
   * Sensor presence flags, written only by setUsedSensors. Because they are static, they hold the
   * values from the latest setUsedSensors call on any instance. For a name outside the kit
   * constants that call assigns nothing, so the earlier values stay. No branch sets PRSavailable
   * or HUMavailable to true.
   */
  public static boolean ACCavailable=false;
  public static boolean GYRavailable=false;
  public static boolean MAGavailable=false;
  public static boolean PRSavailable=false;
  public static boolean HUMavailable=false;
  
  /**
   * Written only by setInterruptUsed, which sets it true for Steval_mki_114_v1 and
   * Steval_mki_137_v1 and false for every other kit it recognises.
   */
  public static boolean MAGmoduleUsed=false;
  
  /**
   * Written only by setOpmodeUsed. For each of ACC, GYR and MAG, the flag is true for exactly the
   * kits whose matching *_getOPMODEconfig returns a table, so a kit added to one method must be
   * added to the other to keep them in step.
   */
  public static boolean ACCopmodeUsed=false;
  public static boolean GYRopmodeUsed=false;
  public static boolean MAGopmodeUsed=false;
  public static boolean PRSopmodeUsed=false;
  public static boolean HUMopmodeUsed=false;

  
  /**
   * Interrupt-line flags, two per sensor, written only by setInterruptUsed together with
   * MAGmoduleUsed. Each branch there assigns all eleven of these flags, so a recognised kit never
   * keeps values left by an earlier kit.
   */
  public static boolean ACCint1Used=false;
  public static boolean ACCint2Used=false;
  public static boolean GYRint1Used=false;
  public static boolean GYRint2Used=false;
  public static boolean MAGint1Used=false;
  public static boolean MAGint2Used=false;
  public static boolean PRSint1Used=false;
  public static boolean PRSint2Used=false;
  public static boolean HUMint1Used=false;
  public static boolean HUMint2Used=false;
  
  
  /**
   * Starts empty, which equals none of the kit names. Until setDemoKit is called, every get method
   * returns null and the set methods leave the static flags as they were. Unlike the flags, this
   * value belongs to each instance.
   */
  String Demo_Kit="";
  
  /**
   * Stores the name as given, with no check against the kit list. With an unknown name every later
   * branch misses. With null, the next contentEquals call on Demo_Kit throws NullPointerException.
   */
  public void setDemoKit(String Steval_mki_name){
    Demo_Kit=Steval_mki_name;
  }
  
  /**
   * Returns two rows of equal length. Row 0 tags each entry with its sensor (Ac, Gy or Ma) and row
   * 1 holds that sensor's register address as a two-digit hex string. The tag is needed because a
   * kit with two sensors can list the same address twice, once per sensor. Returns null for any
   * other name.
   */
  public String[][] getRWregistersList(){
        
        String[][] Result=null;
        
        // for LIS3DH
        if (Demo_Kit.contentEquals(Steval_mki_105_v1)) {
          Result=new String[][]{  {"Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac"},
              {"1F","20","21","22","23","24","25","26","2E","30","32","33","34","36","37","38","3A","3B","3C","3D"}
          };
          
        } // for LSM303DLHC
        else if (Demo_Kit.contentEquals(Steval_mki_106_v1)) {
          Result=new String[][]{  {"Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ma","Ma","Ma"},
              {"20","21","22","23","24","25","26","2E","30","32","33","34","36","37","38","3A","3B","3C","3D","00","01","02"}
          };
        }// for L3G4200D, L3GD20 and A3G4250D
        else if ((Demo_Kit.contentEquals(Steval_mki_107_v1))||(Demo_Kit.contentEquals(Steval_mki_107_v2))||(Demo_Kit.contentEquals(Steval_mki_125_v1))) {
          Result=new String[][]{  {"Gy","Gy","Gy","Gy","Gy","Gy","Gy","Gy","Gy","Gy","Gy","Gy","Gy","Gy","Gy"},
              {"20","21","22","23","24","25","2E","30","32","33","34","35","36","37","38"} };
          
        } // for STEVAL-MKI108V1 and STEVAL-MKI108V2 (9-axis modules)
        else if ((Demo_Kit.contentEquals(Steval_mki_108_v1))||(Demo_Kit.contentEquals(Steval_mki_108_v2))) {
          // For the Steval_mki_108 kits the list joins 20 Ac, 3 Ma and 15 Gy entries, 38 in all.
          // Address 20 appears at index 1 tagged Ac and again at index 23 tagged Gy.
          Result=new String[][]{  {"Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac",
                                   "Ma","Ma","Ma",
                                   "Gy","Gy","Gy","Gy","Gy","Gy","Gy","Gy","Gy","Gy","Gy","Gy","Gy","Gy","Gy"},
              {"1F","20","21","22","23","24","25","26","2E","30","32","33","34","36","37","38","3A","3B","3C","3D",
               "00","01","02",
               "20","21","22","23","24","25","2E","30","32","33","34","35","36","37","38"} };
          
        } else if ((Demo_Kit.contentEquals(Steval_mki_089_v1))||(Demo_Kit.contentEquals(Steval_mki_110_v1))) { // for STEVAL-MKI089V1(LIS331DLH) and STEVAL-MKI110V1(AIS328DQ)
          // Twelve accelerometer addresses shared by Steval_mki_089_v1 and 110. Steval_mki_113_v1
          // below uses the same twelve and appends magnetometer addresses 00 to 02.
          Result=new String[][]{  {"Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac"},
              {"20","21","22","23","24","26","30","32","33","34","36","37"} };
          
        } else if (Demo_Kit.contentEquals(Steval_mki_113_v1)) {
          Result=new String[][]{  {"Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ma","Ma","Ma"},
              {"20","21","22","23","24","26","30","32","33","34","36","37","00","01","02"}  };
          
        } else if (Demo_Kit.contentEquals(Steval_mki_114_v1)) {
          // Three magnetometer entries, 00, 01 and 02: the registers that MAG_getODRconfig,
          // MAG_getFSconfig and MAG_getOPMODEconfig use for this kit.
          Result=new String[][]{  {"Ma","Ma","Ma"},
              {"00","01","02"}  };
          
        } else if ((Demo_Kit.contentEquals(Steval_mki_122_v1))||(Demo_Kit.contentEquals(Steval_mki_123_v1))) { // for LSM330DLC and LSM330D
          // Twenty-one Ac entries followed by fifteen Gy entries. Address 20 occurs at index 0 as
          // Ac and at index 21 as Gy.
          Result=new String[][]{  {"Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac",
                                   "Gy","Gy","Gy","Gy","Gy","Gy","Gy","Gy","Gy","Gy","Gy","Gy","Gy","Gy","Gy"},
              {"20","21","22","23","24","25","26","2E","30","32","33","34","36","37","38","3A","3B","3C","3D","3E","3F",
               "20","21","22","23","24","25","2E","30","32","33","34","35","36","37","38"} };
        }  // for LSM303D
        else if (Demo_Kit.contentEquals(Steval_mki_133_v1)) {
          // Here the Ma entries come first: twelve addresses from 12 to 1E, then the accelerometer
          // addresses starting at 1F.
          Result=new String[][]{  {"Ma","Ma","Ma","Ma","Ma","Ma","Ma","Ma","Ma","Ma","Ma","Ma",
              "Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac"
          },
              {
                "12","14","15","16","17","18","19","1A","1B","1C","1D","1E",
                "1F","20","21","22","23","24","25","26","2E","30","32","33","34","36","37","38","3A","3B","3C","3D","3E","3F"
              }
          };
          // for LIS3DSH
        } else if (Demo_Kit.contentEquals(Steval_mki_134_v1)) {
          // These addresses are not in ascending order (20, 23, 24, 25, then 10 to 17 and 1B to
          // 1F, then 2E). The two rows only need to stay aligned index by index.
          Result=new String[][]{  {"Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac"},
              {"20","23","24","25","10","11","12","13","14","15","16","17","1B","1C","1D","1E","1F","2E"} };
          // for LIS2DH
        } else if (Demo_Kit.contentEquals(Steval_mki_135_v1)) {
          Result=new String[][]{ {"Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac","Ac"},
              {"1F","20","21","22","23","24","25","26","2E","30","32","33","34","36","37","38","3A","3B","3C","3D","3E","3F"} };
          // for L3GD20H
        } else if (Demo_Kit.contentEquals(Steval_mki_136_v1)) {
          // Same gyroscope list as the Steval_mki_107 group plus 39, the second register that
          // GYR_getODRconfig writes for this kit.
          Result=new String[][]{  {"Gy","Gy","Gy","Gy","Gy","Gy","Gy","Gy","Gy","Gy","Gy","Gy","Gy","Gy","Gy","Gy"},
              {"20","21","22","23","24","25","2E","30","32","33","34","35","36","37","38","39"}
          };
        } else if (Demo_Kit.contentEquals(Steval_mki_137_v1)) { // for LIS3MDL
          // Addresses 20 to 24 include the registers 20, 21, 22 and 23 that this kit's MAG getters
          // use.
          Result=new String[][]{  {"Ma","Ma","Ma","Ma","Ma"},
              {"20","21","22","23","24"}   };
        }       
        
        
        // Null when no branch matched, which includes the case before setDemoKit is called.
        return Result;
        
  }
  
  /**
   * Sets the five availability flags by kit group. Each kit in SupportedDemoKits falls in exactly
   * one branch, and each branch assigns all five flags. For example, Steval_mki_108_v1 gives ACC,
   * GYR and MAG true, while Steval_mki_137_v1 gives only MAG true.
   */
  public void setUsedSensors(){
    // accelerometer-only kits
    if ((Demo_Kit.contentEquals(Steval_mki_089_v1))||(Demo_Kit.contentEquals(Steval_mki_105_v1))||(Demo_Kit.contentEquals(Steval_mki_110_v1))||
        (Demo_Kit.contentEquals(Steval_mki_134_v1))||(Demo_Kit.contentEquals(Steval_mki_135_v1))) {
        ACCavailable=true;
        GYRavailable=false;
        MAGavailable=false;
        PRSavailable=false;
        HUMavailable=false;
    } // accelerometer and magnetometer kits
    else if ((Demo_Kit.contentEquals(Steval_mki_106_v1))||(Demo_Kit.contentEquals(Steval_mki_113_v1))||(Demo_Kit.contentEquals(Steval_mki_133_v1))) {
      ACCavailable=true;
      GYRavailable=false;
      MAGavailable=true;
      PRSavailable=false;
      HUMavailable=false;
    } // gyroscope-only kits
    else if ((Demo_Kit.contentEquals(Steval_mki_107_v1))||(Demo_Kit.contentEquals(Steval_mki_107_v2))||(Demo_Kit.contentEquals(Steval_mki_125_v1))||(Demo_Kit.contentEquals(Steval_mki_136_v1))) {
      ACCavailable=false;
      GYRavailable=true;
      MAGavailable=false;
      PRSavailable=false;
      HUMavailable=false;
    } // for STEVAL-MKI108V1 and STEVAL-MKI108V2 (9-axis modules)
    else if ((Demo_Kit.contentEquals(Steval_mki_108_v1))||(Demo_Kit.contentEquals(Steval_mki_108_v2))) {
      ACCavailable=true;
      GYRavailable=true;
      MAGavailable=true;
      PRSavailable=false;
      HUMavailable=false;
    } // magnetometer-only kits
    else if ((Demo_Kit.contentEquals(Steval_mki_114_v1))||(Demo_Kit.contentEquals(Steval_mki_137_v1))) {
    	ACCavailable=false;
        GYRavailable=false;
        MAGavailable=true;
        PRSavailable=false;
        HUMavailable=false;
    } // for LSM330DLC and LSM330D
    else if ((Demo_Kit.contentEquals(Steval_mki_122_v1))||(Demo_Kit.contentEquals(Steval_mki_123_v1))) {
      ACCavailable=true;
      GYRavailable=true;
      MAGavailable=false;
      PRSavailable=false;
      HUMavailable=false;
    }
  }
  
  /**
   * Sets the five operating-mode flags by kit group, each branch assigning all five. All 18 kit
   * names fall in one of the five branches. The three kits in the first branch get every flag
   * false.
   */
  public void setOpmodeUsed(){
	    // kits without an operating mode setting
	    if ((Demo_Kit.contentEquals(Steval_mki_105_v1))||(Demo_Kit.contentEquals(Steval_mki_134_v1))||(Demo_Kit.contentEquals(Steval_mki_135_v1))) {
	        ACCopmodeUsed=false;
	        GYRopmodeUsed=false;
	        MAGopmodeUsed=false;
	        PRSopmodeUsed=false;
	        HUMopmodeUsed=false;
	    } // magnetometer operating mode only
	    else if ((Demo_Kit.contentEquals(Steval_mki_106_v1))||(Demo_Kit.contentEquals(Steval_mki_114_v1))||(Demo_Kit.contentEquals(Steval_mki_137_v1))||(Demo_Kit.contentEquals(Steval_mki_133_v1))) {
	      ACCopmodeUsed=false;
	      GYRopmodeUsed=false;
	      MAGopmodeUsed=true;
	      PRSopmodeUsed=false;
	      HUMopmodeUsed=false;
	    } // gyroscope operating mode only
	    else if ((Demo_Kit.contentEquals(Steval_mki_107_v1))||(Demo_Kit.contentEquals(Steval_mki_107_v2))||(Demo_Kit.contentEquals(Steval_mki_122_v1))||(Demo_Kit.contentEquals(Steval_mki_123_v1))||(Demo_Kit.contentEquals(Steval_mki_125_v1))||(Demo_Kit.contentEquals(Steval_mki_136_v1))) {
	      ACCopmodeUsed=false;
	      GYRopmodeUsed=true;
	      MAGopmodeUsed=false;
	      PRSopmodeUsed=false;
	      HUMopmodeUsed=false;
	    } // for STEVAL-MKI108V1 and STEVAL-MKI108V2 (9-axis modules)
	    else if ((Demo_Kit.contentEquals(Steval_mki_108_v1))||(Demo_Kit.contentEquals(Steval_mki_108_v2))) {
	      ACCopmodeUsed=false;
	      GYRopmodeUsed=true;
	      MAGopmodeUsed=true;
	      PRSopmodeUsed=false;
	      HUMopmodeUsed=false;
	    } // accelerometer operating mode, and the magnetometer's where there is one (113)
	    else if ((Demo_Kit.contentEquals(Steval_mki_089_v1))||(Demo_Kit.contentEquals(Steval_mki_110_v1))||(Demo_Kit.contentEquals(Steval_mki_113_v1))) {
	      ACCopmodeUsed=true;
	      GYRopmodeUsed=false;
	      // This branch covers three kits, and only Steval_mki_113_v1 among them has a
	      // magnetometer (see setUsedSensors). So the flag is true for that kit alone, while 089
	      // and 110 get false.
	      MAGopmodeUsed=Demo_Kit.contentEquals(Steval_mki_113_v1);
	      PRSopmodeUsed=false;
	      HUMopmodeUsed=false;
	    }
  }
  
  /**
   * Assigns every interrupt flag plus MAGmoduleUsed for the matched group. The Steval_mki_108 kits
   * fall in the accelerometer-only branch, so their GYR and MAG interrupt flags are false although
   * setUsedSensors marks those sensors available. The Steval_mki_122 and 123 kits get both the ACC
   * and GYR pairs.
   */
  public void setInterruptUsed(){
    
    // accelerometer interrupts only
    if ((Demo_Kit.contentEquals(Steval_mki_089_v1))||(Demo_Kit.contentEquals(Steval_mki_105_v1))||(Demo_Kit.contentEquals(Steval_mki_106_v1))||
        (Demo_Kit.contentEquals(Steval_mki_108_v1))||(Demo_Kit.contentEquals(Steval_mki_108_v2))||(Demo_Kit.contentEquals(Steval_mki_110_v1))||
        (Demo_Kit.contentEquals(Steval_mki_113_v1))||(Demo_Kit.contentEquals(Steval_mki_133_v1))||(Demo_Kit.contentEquals(Steval_mki_134_v1))||
        (Demo_Kit.contentEquals(Steval_mki_135_v1))) {
        ACCint1Used=true;
        ACCint2Used=true;
        GYRint1Used=false;
        GYRint2Used=false;
        MAGint1Used=false;
        MAGint2Used=false;
        MAGmoduleUsed=false;
        PRSint1Used=false;
        PRSint2Used=false;
        HUMint1Used=false;
        HUMint2Used=false;
    } // gyroscope interrupts only
    else if ((Demo_Kit.contentEquals(Steval_mki_107_v1))||(Demo_Kit.contentEquals(Steval_mki_107_v2))||(Demo_Kit.contentEquals(Steval_mki_125_v1))||(Demo_Kit.contentEquals(Steval_mki_136_v1))) {
      ACCint1Used=false;
      ACCint2Used=false;
      GYRint1Used=true;
      GYRint2Used=true;
      MAGint1Used=false;
      MAGint2Used=false;
      MAGmoduleUsed=false;
      PRSint1Used=false;
      PRSint2Used=false;
      HUMint1Used=false;
      HUMint2Used=false;
      
    } else if (Demo_Kit.contentEquals(Steval_mki_114_v1)) {
        ACCint1Used=false;
        ACCint2Used=false;
        GYRint1Used=false;
        GYRint2Used=false;
        MAGint1Used=false;
        MAGint2Used=false;
        // Steval_mki_114_v1 gets no interrupt line but sets MAGmoduleUsed. Steval_mki_137_v1 below
        // sets MAGmoduleUsed too and adds MAGint1Used only.
        MAGmoduleUsed=true;
        PRSint1Used=false;
        PRSint2Used=false;
        HUMint1Used=false;
        HUMint2Used=false;
    } else if ((Demo_Kit.contentEquals(Steval_mki_122_v1))||(Demo_Kit.contentEquals(Steval_mki_123_v1))) {
        ACCint1Used=true;
        ACCint2Used=true;
        GYRint1Used=true;
        GYRint2Used=true;
        MAGint1Used=false;
        MAGint2Used=false;
        MAGmoduleUsed=false;
        PRSint1Used=false;
        PRSint2Used=false;
        HUMint1Used=false;
        HUMint2Used=false;
    } else if (Demo_Kit.contentEquals(Steval_mki_137_v1)) {
        ACCint1Used=false;
        ACCint2Used=false;
        GYRint1Used=false;
        GYRint2Used=false;
        MAGint1Used=true;
        MAGint2Used=false;
        MAGmoduleUsed=true;
        PRSint1Used=false;
        PRSint2Used=false;
        HUMint1Used=false;
        HUMint2Used=false;
    } 
  }
  
  
  
  /**
   * Returns three rows of equal length: option label, register address, and an eight-character
   * pattern of 0, 1 and x for that register, where only the 0 and 1 positions are fixed by the
   * option. Only the Steval_mki_089_v1, 110 and 113 kits have a table; these are the same kits for
   * which setOpmodeUsed sets ACCopmodeUsed.
   */
  public String[][]  ACC_getOPMODEconfig(){
        
        String[][] Result=null;
        
        if ((Demo_Kit.contentEquals(Steval_mki_089_v1))||(Demo_Kit.contentEquals(Steval_mki_110_v1))||(Demo_Kit.contentEquals(Steval_mki_113_v1))) {
          // Each option fixes the first three characters. For example, "Low Power 1 Hz" at index 3
          // is register 20 with pattern 011xxxxx, and the other five positions are left as x.
          Result=new String[][]{  {"Power-Down","Normal mode","Low Power 0.5 Hz","Low Power 1 Hz","Low Power 2 Hz","Low Power 5 Hz","Low Power 10 Hz"},
              {"20","20","20","20","20","20","20"},
              {"000xxxxx","001xxxxx","010xxxxx","011xxxxx","100xxxxx","101xxxxx","110xxxxx"} };

        }
        
        // Null for every other kit, matching the kits whose ACCopmodeUsed is false.
        return Result;
  }
  
  
  /**
   * Same three-row layout, on register 23 for most kits, 21 for Steval_mki_133_v1 and 24 for
   * Steval_mki_134_v1. ACC_getSENSITIVITYconfig uses the same register and patterns for every kit,
   * so index i here and index i there describe the same setting.
   */
  public String[][]  ACC_getFSconfig(){
        
        String[][] Result=null;
        
        if ((Demo_Kit.contentEquals(Steval_mki_105_v1))||(Demo_Kit.contentEquals(Steval_mki_106_v1))||(Demo_Kit.contentEquals(Steval_mki_108_v1))||(Demo_Kit.contentEquals(Steval_mki_108_v2))||(Demo_Kit.contentEquals(Steval_mki_122_v1))||(Demo_Kit.contentEquals(Steval_mki_123_v1))||(Demo_Kit.contentEquals(Steval_mki_135_v1))) {
            Result=new String[][] {
                {"2 g","4 g","8 g","16 g"},
                {"23","23","23","23"},
                {"xx00xxxx","xx01xxxx","xx10xxxx","xx11xxxx"}
            };
        } else if ((Demo_Kit.contentEquals(Steval_mki_089_v1))||(Demo_Kit.contentEquals(Steval_mki_110_v1))||(Demo_Kit.contentEquals(Steval_mki_113_v1))) {
            // Only three options: the xx10xxxx pattern is absent and "8 g" uses xx11xxxx. The
            // index is therefore not the two-bit value, since index 2 maps to 11.
            Result=new String[][] {
                {"2 g","4 g","8 g"},
                {"23","23","23"},
                {"xx00xxxx","xx01xxxx","xx11xxxx"}
            };
          
        } else if (Demo_Kit.contentEquals(Steval_mki_133_v1)) {
          // Here the field is three positions wide, from xx000xxx to xx100xxx, giving five ranges.
          Result=new String[][]{  {"2 g","4 g","6 g","8 g","16 g"},
                                  {"21","21","21","21","21"},
                                  {"xx000xxx","xx001xxx","xx010xxx","xx011xxx","xx100xxx"}  };
          
        } else if (Demo_Kit.contentEquals(Steval_mki_134_v1)) {
            Result=new String[][]{  {"2 g","4 g","6 g","8 g","16 g"},
                                    {"24","24","24","24","24"},
                                    {"xx000xxx","xx001xxx","xx010xxx","xx011xxx","xx100xxx"} };

        } 
        // Every kit that setUsedSensors marks with an accelerometer has a branch, so null means
        // either no accelerometer or an unrecognised name.
        return Result;
  }
  
  
  /**
   * The layout depends on the kit. Some tables have three rows as in the other getters. Others
   * have five rows, where each option writes two registers: rows 1 and 2 give the first register
   * and pattern, and rows 3 and 4 give the second. Check the row count before reading rows 3 and
   * 4.
   */
  public String[][]  ACC_getODRconfig(){
        
        String[][] Result=null;
        
        if (Demo_Kit.contentEquals(Steval_mki_105_v1)) {
          // Each of the 20 options sets register 20 and register 23. "Low Power (1 Hz)" at index 2
          // is 00011xxx on 20 with xxxx0xxx on 23, while "Normal Mode (1 Hz)" at index 12 is
          // 00010xxx on 20 with xxxx1xxx on 23. Indices 0 and 1 share the label "Power Down mode"
          // but differ in pattern (00000xxx and 00001xxx).
          Result=new String[][]{  
              {"Power Down mode","Power Down mode","Low Power (1 Hz)","Low Power (10 Hz)","Low Power (25 Hz)","Low Power (50 Hz)","Low Power (100 Hz)","Low Power (200 Hz)","Low Power (400 Hz)","Low Power (1.6 kHz)","Low Power (1.6 kHz)","Low Power (5 kHz)",
               "Normal Mode (1 Hz)","Normal Mode (10 Hz)","Normal Mode (25 Hz)","Normal Mode (50 Hz)","Normal Mode (100 Hz)","Normal Mode (200 Hz)","Normal Mode (400 Hz)","Normal Mode (1.25 kHz)"},
              {"20","20","20","20","20","20","20","20","20","20","20","20","20","20","20","20","20","20","20","20"},
              {"00000xxx","00001xxx","00011xxx","00101xxx","00111xxx","01001xxx","01011xxx","01101xxx","01111xxx","10001xxx","10000xxx","10011xxx","00010xxx","00100xxx","00110xxx","01000xxx","01010xxx","01100xxx","01110xxx","10010xxx"},
              {"23","23","23","23","23","23","23","23","23","23","23","23","23","23","23","23","23","23","23","23"},
              {"xxxx0xxx","xxxx0xxx","xxxx0xxx","xxxx0xxx","xxxx0xxx","xxxx0xxx","xxxx0xxx","xxxx0xxx","xxxx0xxx","xxxx0xxx","xxxx0xxx","xxxx0xxx","xxxx1xxx","xxxx1xxx","xxxx1xxx","xxxx1xxx","xxxx1xxx","xxxx1xxx","xxxx1xxx","xxxx1xxx"}
          };
          
        } else if ((Demo_Kit.contentEquals(Steval_mki_089_v1))||(Demo_Kit.contentEquals(Steval_mki_110_v1))||(Demo_Kit.contentEquals(Steval_mki_113_v1))) {
          // Two positions, from xxx00xxx to xxx11xxx, give four rates in rising order.
          Result=new String[][]{ {"50 Hz","100 Hz","400 Hz","1000 Hz"},
                                 {"20","20","20","20"},
                                 {"xxx00xxx","xxx01xxx","xxx10xxx","xxx11xxx"} };
        } else if ((Demo_Kit.contentEquals(Steval_mki_106_v1))||(Demo_Kit.contentEquals(Steval_mki_108_v1))||(Demo_Kit.contentEquals(Steval_mki_108_v2))||(Demo_Kit.contentEquals(Steval_mki_122_v1))||(Demo_Kit.contentEquals(Steval_mki_123_v1))) {
            // Same twenty patterns as for Steval_mki_105_v1, in the same order. Only some labels
            // differ, such as 1.620 kHz, 5.376 kHz and 1.344 kHz.
            Result=new String[][]{  {"Power Down mode","Power Down mode","Low Power (1 Hz)","Low Power (10 Hz)","Low Power (25 Hz)","Low Power (50 Hz)","Low Power (100 Hz)","Low Power (200 Hz)","Low Power (400 Hz)","Low Power (1.620 kHz)","Low Power (1.620 kHz)","Low Power (5.376 kHz)",
                                     "Normal Mode (1 Hz)","Normal Mode (10 Hz)","Normal Mode (25 Hz)","Normal Mode (50 Hz)","Normal Mode (100 Hz)","Normal Mode (200 Hz)","Normal Mode (400 Hz)","Normal Mode (1.344 kHz)"},
                                    {"20","20","20","20","20","20","20","20","20","20","20","20","20","20","20","20","20","20","20","20"},
                                    {"00000xxx","00001xxx","00011xxx","00101xxx","00111xxx","01001xxx","01011xxx","01101xxx","01111xxx","10001xxx","10000xxx","10011xxx","00010xxx","00100xxx","00110xxx","01000xxx","01010xxx","01100xxx","01110xxx","10010xxx"},
                                    {"23","23","23","23","23","23","23","23","23","23","23","23","23","23","23","23","23","23","23","23"},
                                    {"xxxx0xxx","xxxx0xxx","xxxx0xxx","xxxx0xxx","xxxx0xxx","xxxx0xxx","xxxx0xxx","xxxx0xxx","xxxx0xxx","xxxx0xxx","xxxx0xxx","xxxx0xxx","xxxx1xxx","xxxx1xxx","xxxx1xxx","xxxx1xxx","xxxx1xxx","xxxx1xxx","xxxx1xxx","xxxx1xxx"}  };
        } else if (Demo_Kit.contentEquals(Steval_mki_133_v1)) {
          // The first four positions choose the rate, from 0000 for power down up to 1010 for 1600
          // Hz.
          Result=new String[][]{  {"Power Down mode","3.125 Hz","6.25 Hz","12.5 Hz","25 Hz","50 Hz","100 Hz","200 Hz","400 Hz","800 Hz","1600 Hz"},
                                  {"20","20","20","20","20","20","20","20","20","20","20"},
                                  {"0000xxxx","0001xxxx","0010xxxx","0011xxxx","0100xxxx","0101xxxx","0110xxxx","0111xxxx","1000xxxx","1001xxxx","1010xxxx"}  }; 
            
        } else if (Demo_Kit.contentEquals(Steval_mki_134_v1)) {
            Result=new String[][]{  {"Power Down mode","3.125 Hz","6.25 Hz","12.5 Hz","25 Hz","50 Hz","100 Hz","400 Hz","800 Hz","1600 Hz"},
                                    {"20","20","20","20","20","20","20","20","20","20"},
                                    {"0000xxxx","0001xxxx","0010xxxx","0011xxxx","0100xxxx","0101xxxx","0110xxxx","0111xxxx","1000xxxx","1001xxxx"} };
        } else if (Demo_Kit.contentEquals(Steval_mki_135_v1)) {
            // Thirty options. The register-23 pattern separates options that share a register-20
            // pattern. Index 2, "Power Down mode", pairs 00000xxx with xxxx1xxx. The HR Mode
            // entries at indices 22 to 29 repeat the register-20 patterns of the Normal Mode
            // entries at 14 to 21 but pair them with xxxx1xxx instead of xxxx0xxx. Labels repeat,
            // so a label alone does not identify an option.
            Result=new String[][]{ {"Power Down mode","Power Down mode","Power Down mode","Low Power (1 Hz)","Low Power (10 Hz)","Low Power (25 Hz)","Low Power (50 Hz)","Low Power (100 Hz)","Low Power (200 Hz)","Low Power (400 Hz)","Low Power (1.620 kHz)","Low Power (1.620 kHz)","Low Power (1.620 kHz)","Low Power (5.376 kHz)",
                                     "Normal Mode (1 Hz)","Normal Mode (10 Hz)","Normal Mode (25 Hz)","Normal Mode (50 Hz)","Normal Mode (100 Hz)","Normal Mode (200 Hz)","Normal Mode (400 Hz)","Normal Mode (1.344 kHz)",
                                     "HR Mode (1 Hz)","HR Mode (10 Hz)","HR Mode (25 Hz)","HR Mode (50 Hz)","HR Mode (100 Hz)","HR Mode (200 Hz)","HR Mode (400 Hz)","HR Mode (1.344 kHz)"},
                                    {"20","20","20","20","20","20","20","20","20","20","20","20","20","20","20","20","20","20","20","20","20","20","20","20","20","20","20","20","20","20"},
                                    {"00000xxx","00001xxx","00000xxx","00011xxx","00101xxx","00111xxx","01001xxx","01011xxx","01101xxx","01111xxx","10001xxx","10000xxx","10000xxx","10011xxx","00010xxx","00100xxx","00110xxx","01000xxx","01010xxx","01100xxx","01110xxx","10010xxx","00010xxx","00100xxx","00110xxx","01000xxx","01010xxx","01100xxx","01110xxx","10010xxx"},
                                    {"23","23","23","23","23","23","23","23","23","23","23","23","23","23","23","23","23","23","23","23","23","23","23","23","23","23","23","23","23","23"},
                                    {"xxxx0xxx","xxxx0xxx","xxxx1xxx","xxxx0xxx","xxxx0xxx","xxxx0xxx","xxxx0xxx","xxxx0xxx","xxxx0xxx","xxxx0xxx","xxxx0xxx","xxxx0xxx","xxxx1xxx","xxxx0xxx","xxxx0xxx","xxxx0xxx","xxxx0xxx","xxxx0xxx","xxxx0xxx","xxxx0xxx","xxxx0xxx","xxxx0xxx","xxxx1xxx","xxxx1xxx","xxxx1xxx","xxxx1xxx","xxxx1xxx","xxxx1xxx","xxxx1xxx","xxxx1xxx"}  };
        }
        
        // As with the range table, every kit with an accelerometer has a branch here.
        return Result;
  }
  
  /**
   * Row 0 holds the strings "true" and "false", which set the second pattern position to 1 or 0 on
   * register 23. Only the listed kits have a table, so Steval_mki_133_v1 and 134 get null even
   * though setUsedSensors marks their accelerometer available.
   */
  public String[][]  ACC_getBLEconfig(){
        
        String[][] Result=null;
        
        if ((Demo_Kit.contentEquals(Steval_mki_089_v1))||(Demo_Kit.contentEquals(Steval_mki_105_v1))||(Demo_Kit.contentEquals(Steval_mki_106_v1))||
            (Demo_Kit.contentEquals(Steval_mki_108_v1))||(Demo_Kit.contentEquals(Steval_mki_108_v2))||(Demo_Kit.contentEquals(Steval_mki_110_v1))||
            (Demo_Kit.contentEquals(Steval_mki_113_v1))||(Demo_Kit.contentEquals(Steval_mki_122_v1))||(Demo_Kit.contentEquals(Steval_mki_123_v1))||
            (Demo_Kit.contentEquals(Steval_mki_135_v1))) {
          Result=new String[][]{  {"true","false"},
                                  {"23","23"},
                                  {"x1xxxxxx","x0xxxxxx"}   };
        } 
        return Result;
  }
  
  /**
   * Row 0 holds decimal strings such as "0.061", not numbers. The register and patterns match
   * ACC_getFSconfig for the same kit. For example, for Steval_mki_089_v1, "3.9" at index 2 pairs
   * with "8 g" at index 2 there through xx11xxxx.
   */
  public String[][]  ACC_getSENSITIVITYconfig(){
        
        String[][] Result=null;
        
        if ((Demo_Kit.contentEquals(Steval_mki_105_v1))||(Demo_Kit.contentEquals(Steval_mki_106_v1))||(Demo_Kit.contentEquals(Steval_mki_108_v1))||(Demo_Kit.contentEquals(Steval_mki_108_v2))||(Demo_Kit.contentEquals(Steval_mki_122_v1))||(Demo_Kit.contentEquals(Steval_mki_123_v1))||(Demo_Kit.contentEquals(Steval_mki_135_v1))) {
            Result=new String[][]{  {"1","2","4","12"},
                                    {"23","23","23","23"},
                                    {"xx00xxxx","xx01xxxx","xx10xxxx","xx11xxxx"}  };

          
        } else if (Demo_Kit.contentEquals(Steval_mki_089_v1)) {
          Result=new String[][]{  {"1","2","3.9"},
                                  {"23","23","23"},
                                  {"xx00xxxx","xx01xxxx","xx11xxxx"}  };

          
        } else if (Demo_Kit.contentEquals(Steval_mki_110_v1)) {
            Result=new String[][]{  {"0.98","1.95","3.91"},
                                    {"23","23","23"},
                                    {"xx00xxxx","xx01xxxx","xx11xxxx"} };

          
        }  else if (Demo_Kit.contentEquals(Steval_mki_113_v1)) {
            Result=new String[][]{  {"1","2","3.9"},
                                    {"23","23","23"},
                                    {"xx00xxxx","xx01xxxx","xx11xxxx"}  };

          
        }  else if (Demo_Kit.contentEquals(Steval_mki_133_v1)) {
            // Register 21 and the three-position field, as in the range table, give five values
            // that line up with 2 g to 16 g.
            Result=new String[][]{  {"0.061","0.122","0.183","0.244","0.732"},
                                    {"21","21","21","21","21"},
                                    {"xx000xxx","xx001xxx","xx010xxx","xx011xxx","xx100xxx"}  };
            
        }  else if (Demo_Kit.contentEquals(Steval_mki_134_v1)) {
            Result=new String[][]{  {"0.06","0.12","0.18","0.24","0.73"},
                                    {"24","24","24","24","24"},
                                    {"xx000xxx","xx001xxx","xx010xxx","xx011xxx","xx100xxx"} };

          
        }
        return Result;
  }
  
  
  /**
   * A single position, the fifth, separates "Power-Down" (xxxx0xxx) from "Normal/Sleep mode"
   * (xxxx1xxx) on register 20. The kits listed are exactly those for which setOpmodeUsed sets
   * GYRopmodeUsed.
   */
  public String[][]  GYR_getOPMODEconfig(){
        
        String[][] Result=null;
        
        if (Demo_Kit.contentEquals(Steval_mki_107_v1) || Demo_Kit.contentEquals(Steval_mki_107_v2) || Demo_Kit.contentEquals(Steval_mki_108_v1) || Demo_Kit.contentEquals(Steval_mki_108_v2) || Demo_Kit.contentEquals(Steval_mki_122_v1) || Demo_Kit.contentEquals(Steval_mki_123_v1) || Demo_Kit.contentEquals(Steval_mki_125_v1) || Demo_Kit.contentEquals(Steval_mki_136_v1)) {
          Result=new String[][]{  {"Power-Down","Normal/Sleep mode"},
                                  {"20","20"},
                                  {"xxxx0xxx","xxxx1xxx"}  };
          
        } 
        
        
        return Result;
  }
  
  /**
   * Labels repeat: both xx10xxxx and xx11xxxx are labelled "2000 dps", so the index and pattern,
   * not the label, tell them apart.
   */
  public String[][]  GYR_getFSconfig(){
        
        String[][] Result=null;
        
        if ((Demo_Kit.contentEquals(Steval_mki_107_v1))||(Demo_Kit.contentEquals(Steval_mki_107_v2))||(Demo_Kit.contentEquals(Steval_mki_108_v1))||(Demo_Kit.contentEquals(Steval_mki_108_v2))||(Demo_Kit.contentEquals(Steval_mki_122_v1))||(Demo_Kit.contentEquals(Steval_mki_123_v1))) {
            Result=new String[][]{  {"250 dps","500 dps","2000 dps","2000 dps"},
                                    {"23","23","23","23"},
                                    {"xx00xxxx","xx01xxxx","xx10xxxx","xx11xxxx"} };

          
        }  else if (Demo_Kit.contentEquals(Steval_mki_125_v1)) {
            // Steval_mki_125_v1 has a single range, so each row has one column.
            Result=new String[][]{  {"245 dps"},
                                    {"23"},
                                    {"xx00xxxx"}  };

          
        } else if (Demo_Kit.contentEquals(Steval_mki_136_v1)) {
            Result=new String[][]{  {"245 dps","500 dps","2000 dps","2000 dps"},
                                    {"23","23","23","23"},
                                    {"xx00xxxx","xx01xxxx","xx10xxxx","xx11xxxx"}  };
            
        }  
        
        // Every kit that setUsedSensors marks with a gyroscope has a branch here.
        return Result;
  }
  
  
  /**
   * Most kits get a three-row table in which the first two pattern positions pick one of four
   * rates on register 20. For Steval_mki_136_v1 the table has five rows: each register-20 pattern
   * except 11xxxxxx appears twice, and the register-39 pattern decides between the two. For
   * example, 12.5 Hz is 00xxxxxx with xxxxxxx1, and 100 Hz is 00xxxxxx with xxxxxxx0. The 800 Hz
   * option, 11xxxxxx, occurs only with xxxxxxx0.
   */
  public String[][]  GYR_getODRconfig(){
        
        String[][] Result=null;
        
        if ((Demo_Kit.contentEquals(Steval_mki_107_v1))||(Demo_Kit.contentEquals(Steval_mki_108_v1))||(Demo_Kit.contentEquals(Steval_mki_125_v1))) {
            Result=new String[][]{  {"100 Hz","200 Hz","400 Hz","800 Hz"},
                                    {"20","20","20","20"},
                                    {"00xxxxxx","01xxxxxx","10xxxxxx","11xxxxxx"}  };

        } else if ((Demo_Kit.contentEquals(Steval_mki_107_v2))||(Demo_Kit.contentEquals(Steval_mki_108_v2))||(Demo_Kit.contentEquals(Steval_mki_122_v1))||(Demo_Kit.contentEquals(Steval_mki_123_v1))) {           
          // Same patterns as the previous branch, with different rate labels for these kits.
          Result=new String[][]{  {"95 Hz","190 Hz","380 Hz","760 Hz"},
                                  {"20","20","20","20"},
                                  {"00xxxxxx","01xxxxxx","10xxxxxx","11xxxxxx"} }; 
        }  else if (Demo_Kit.contentEquals(Steval_mki_136_v1)) {           
            // the low ODR range is selected through register 39
            Result=new String[][]{  {"12.5 Hz","25 Hz","50 Hz","100 Hz","200 Hz","400 Hz","800 Hz"},
                                    {"20","20","20","20","20","20","20"},
                                    {"00xxxxxx","01xxxxxx","10xxxxxx","00xxxxxx","01xxxxxx","10xxxxxx","11xxxxxx"},
                                    {"39","39","39","39","39","39","39"},
                                    {"xxxxxxx1","xxxxxxx1","xxxxxxx1","xxxxxxx0","xxxxxxx0","xxxxxxx0","xxxxxxx0"}  };

          
        }
        
        return Result;
  }
  
  
  /**
   * Same two-option layout as ACC_getBLEconfig: register 23, second position. Every kit that
   * setUsedSensors marks with a gyroscope has a table here.
   */
  public String[][]  GYR_getBLEconfig(){
        
        String[][] Result=null;
        
        if ((Demo_Kit.contentEquals(Steval_mki_107_v1))||(Demo_Kit.contentEquals(Steval_mki_107_v2))||(Demo_Kit.contentEquals(Steval_mki_108_v1))||(Demo_Kit.contentEquals(Steval_mki_108_v2))||(Demo_Kit.contentEquals(Steval_mki_122_v1))||(Demo_Kit.contentEquals(Steval_mki_123_v1))||(Demo_Kit.contentEquals(Steval_mki_125_v1))||(Demo_Kit.contentEquals(Steval_mki_136_v1))) {
          Result=new String[][]{  {"true","false"},
                                  {"23","23"},
                                  {"x1xxxxxx","x0xxxxxx"}  };
          
        } 
        return Result;
  }
  
  /**
   * Patterns match GYR_getFSconfig entry for entry, so "70.00" appears twice at the same indices
   * where "2000 dps" does.
   */
  public String[][]  GYR_getSENSITIVITYconfig(){
        
        String[][] Result=null;
        
        if ((Demo_Kit.contentEquals(Steval_mki_107_v1))||(Demo_Kit.contentEquals(Steval_mki_107_v2))||(Demo_Kit.contentEquals(Steval_mki_108_v1))||(Demo_Kit.contentEquals(Steval_mki_108_v2))||(Demo_Kit.contentEquals(Steval_mki_122_v1))||(Demo_Kit.contentEquals(Steval_mki_123_v1))||(Demo_Kit.contentEquals(Steval_mki_136_v1))) {
            Result=new String[][]{  {"8.75","17.50","70.00","70.00"},
                                    {"23","23","23","23"},
                                    {"xx00xxxx","xx01xxxx","xx10xxxx","xx11xxxx"}  };

        } else if (Demo_Kit.contentEquals(Steval_mki_125_v1)) {
            Result=new String[][]{  {"8.75"},
                                    {"23"},
                                    {"xx00xxxx"}   };

          
        }  
        return Result;
  }
  
  /**
   * The register differs per kit (02, 26 or 22), while the last two pattern positions pick the
   * mode. Patterns 10 and 11 carry the same label. The kits listed are exactly those for which
   * setOpmodeUsed sets MAGopmodeUsed.
   */
  public String[][]  MAG_getOPMODEconfig(){
        
        String[][] Result=null;
        
        if ((Demo_Kit.contentEquals(Steval_mki_106_v1))||(Demo_Kit.contentEquals(Steval_mki_114_v1))||(Demo_Kit.contentEquals(Steval_mki_108_v1))||(Demo_Kit.contentEquals(Steval_mki_108_v2))||(Demo_Kit.contentEquals(Steval_mki_113_v1))) {
          Result=new String[][]{  {"Continuos-Conversion","Single-Conversion","Sleep Mode","Sleep Mode"},
                                  {"02","02","02","02"},
                                  {"xxxxxx00","xxxxxx01","xxxxxx10","xxxxxx11"}   };

          
        } else if (Demo_Kit.contentEquals(Steval_mki_133_v1)) {
          Result=new String[][]{  {"Continuos-Conversion","Single-Conversion","Sleep Mode","Sleep Mode"},
                                  {"26","26","26","26"},
                                  {"xxxxxx00","xxxxxx01","xxxxxx10","xxxxxx11"}   };
                       
        } else if (Demo_Kit.contentEquals(Steval_mki_137_v1)) {
          Result=new String[][]{  {"Continuos-Conversion","Single-Conversion","Power-Down Mode","Power-Down Mode"},
                                  {"22","22","22","22"},
                                  {"xxxxxx00","xxxxxx01","xxxxxx10","xxxxxx11"}   };
                       
        }
        return Result;
  }
  
  
  
  /**
   * For the first group the three-position field starts at 001 and has no 000 entry, so index 0 is
   * 001xxxxx on register 01. The other two kits use two positions, x00xxxxx to x11xxxxx.
   */
  public String[][]  MAG_getFSconfig(){
        
        String[][] Result=null;
        
        if ((Demo_Kit.contentEquals(Steval_mki_106_v1))||(Demo_Kit.contentEquals(Steval_mki_114_v1))||(Demo_Kit.contentEquals(Steval_mki_108_v1))||(Demo_Kit.contentEquals(Steval_mki_108_v2))||(Demo_Kit.contentEquals(Steval_mki_113_v1))) { 
            Result=new String[][]{  {"+/- 1.3 Gauss","+/- 1.9 Gauss","+/- 2.5 Gauss","+/- 4.0 Gauss","+/- 4.7 Gauss","+/- 5.6 Gauss","+/- 8.1 Gauss"},
                                    {"01","01","01","01","01","01","01"},
                                    {"001xxxxx","010xxxxx","011xxxxx","100xxxxx","101xxxxx","110xxxxx","111xxxxx"}  };

        } else if (Demo_Kit.contentEquals(Steval_mki_133_v1)) {
            Result=new String[][]{  {"+/- 2 Gauss","+/- 4 Gauss","+/- 8 Gauss","+/- 12 Gauss"},
                                    {"25","25","25","25"},
                                    {"x00xxxxx","x01xxxxx","x10xxxxx","x11xxxxx"}  };

        } else if (Demo_Kit.contentEquals(Steval_mki_137_v1)) {
            Result=new String[][]{  {"+/- 4 Gauss","+/- 8 Gauss","+/- 12 Gauss","+/- 16 Gauss"},
                                    {"21","21","21","21"},
                                    {"x00xxxxx","x01xxxxx","x10xxxxx","x11xxxxx"}   };
                      
        }
        
        // Every kit that setUsedSensors marks with a magnetometer has a branch here.
        return Result;
  }
  
  /**
   * In all three tables the rate field is the fourth to sixth positions, on register 00, 24 or 20.
   * Steval_mki_133_v1 stops at xxx110xx, giving seven rates instead of eight.
   */
  public String[][]  MAG_getODRconfig(){
        
        String[][] Result=null;
        
        if ((Demo_Kit.contentEquals(Steval_mki_106_v1))||(Demo_Kit.contentEquals(Steval_mki_114_v1))||(Demo_Kit.contentEquals(Steval_mki_108_v1))||(Demo_Kit.contentEquals(Steval_mki_108_v2))||(Demo_Kit.contentEquals(Steval_mki_113_v1))) {
            Result=new String[][]{  {"0.75 Hz","1.5 Hz","3.0 Hz","7.5 Hz","15 Hz","30 Hz","75 Hz","220 Hz"},
                                    {"00","00","00","00","00","00","00","00"},
                                    {"xxx000xx","xxx001xx","xxx010xx","xxx011xx","xxx100xx","xxx101xx","xxx110xx","xxx111xx"}   };
     
        } else if (Demo_Kit.contentEquals(Steval_mki_133_v1))  {
            Result=new String[][]{  {"3.125 Hz","6.25 Hz","12.5 Hz","25 Hz","50 Hz","100 Hz","200 Hz"},
                                    {"24","24","24","24","24","24","24"},
                                    {"xxx000xx","xxx001xx","xxx010xx","xxx011xx","xxx100xx","xxx101xx","xxx110xx"}  };

          
        } else if (Demo_Kit.contentEquals(Steval_mki_137_v1)) {
            Result=new String[][]{  {"0.625 Hz","1.25 Hz","2.5 Hz","5 Hz","10 Hz","20 Hz","40 Hz","80 Hz"},
                                    {"20","20","20","20","20","20","20","20"},
                                    {"xxx000xx","xxx001xx","xxx010xx","xxx011xx","xxx100xx","xxx101xx","xxx110xx","xxx111xx"}  };

          
        }
        
        return Result;
  }
  
  
  /**
   * Only Steval_mki_137_v1 has a table, using the seventh pattern position of register 23. Other
   * kits get null, including those with a magnetometer.
   */
  public String[][]  MAG_getBLEconfig(){
        
        String[][] Result=null;
        
        // for LIS3MDL
        if ((Demo_Kit.contentEquals(Steval_mki_137_v1))) {
          Result=new String[][]{  {"true","false"},
                                  {"23","23"},
                                  {"xxxxxx1x","xxxxxx0x"}  };
          
        } 
        return Result;
  }
  
  /**
   * Four rows instead of three: rows 0 and 1 both hold a value per setting, row 2 the register and
   * row 3 the pattern. The register therefore sits at row 2 here rather than row 1. The two value
   * rows differ only for the first group; for example, index 0 has "1100" and "980" for 001xxxxx.
   * For each kit the patterns match MAG_getFSconfig.
   */
  public String[][]  MAG_getSENSITIVITYconfig(){
        
        String[][] Result=null;
        
        if ((Demo_Kit.contentEquals(Steval_mki_106_v1))||(Demo_Kit.contentEquals(Steval_mki_114_v1))||(Demo_Kit.contentEquals(Steval_mki_108_v1))||(Demo_Kit.contentEquals(Steval_mki_108_v2))||(Demo_Kit.contentEquals(Steval_mki_113_v1))) {
            Result=new String[][]{  {"1100","855","670","450","400","330","230"},
                                    {"980","760","600","400","355","295","205"},
                                    {"01","01","01","01","01","01","01"},
                                    {"001xxxxx","010xxxxx","011xxxxx","100xxxxx","101xxxxx","110xxxxx","111xxxxx"} }; 

          
        } else if (Demo_Kit.contentEquals(Steval_mki_133_v1)) {
            Result=new String[][]{  {"0.080","0.160","0.320","0.479"},
                                    {"0.080","0.160","0.320","0.479"},
                                    {"25","25","25","25"},
                                    {"x00xxxxx","x01xxxxx","x10xxxxx","x11xxxxx"}  };

        } else if (Demo_Kit.contentEquals(Steval_mki_137_v1)) {
            Result=new String[][]{  {"6842","3421","2281","1711"},
                                    {"6842","3421","2281","1711"},
                                    {"21","21","21","21"},
                                    {"x00xxxxx","x01xxxxx","x10xxxxx","x11xxxxx"}     };

        }
        
        return Result;
  }
  
  /**
   * Returns null for every kit, and no branch of setUsedSensors sets PRSavailable true.
   */
  public String[][]  PRS_getOPMODEconfig(){
        return null;
  }
  
  
  
  public String[][]  PRS_getFSconfig(){
    return null;
  }
  
  
  public String[][]  PRS_getODRconfig(){
    return null;
  }
  
  
  public String[][]  PRS_getBLEconfig(){
    return null;
  }
  
  public String[][]  PRS_getSENSITIVITYconfig(){
    return null;
  }
  
  
  
  /**
   * Returns null for every kit, and no branch of setUsedSensors sets HUMavailable true.
   */
  public String[][]  HUM_getOPMODEconfig(){
    return null;
  }
  
  
  public String[][]  HUM_getFSconfig(){
    return null;
  }
  
  
  public String[][]  HUM_getODRconfig(){
    return null;
  }
  
  
  public String[][]  HUM_getBLEconfig(){
    return null;
  }
  
  public String[][]  HUM_getSENSITIVITYconfig(){
    return null;
  }
  
  
}
