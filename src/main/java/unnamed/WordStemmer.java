/*
 * Suffix-stripping stemmer built on StemmerBase's cursor, bra/ket slice and limit fields; every
 * rule table points back to the shared INSTANCE. stem() runs in a fixed order. A forward pass
 * replaces single-character matches with "ss", and a second pass marks matched characters that sit
 * between two vowels. The regions r1 and r2 are then computed, three backward suffix steps use
 * endingRules, shortEndingRules and derivationRules, and a final forward pass restores the marked
 * characters. Each suffix step deletes only when the suffix starts inside r1 or r2, and each step
 * restarts at the current end of the already shortened word.
 */
package unnamed;

public class WordStemmer extends StemmerBase {
   public static final WordStemmer INSTANCE = new WordStemmer();
   
   /**
    * Character sets used with inGrouping. vowels drives the marking pass and the region scan,
    * sEndingChars gates the third ending result, and stEndingChars gates the second short-ending
    * result.
    */
   public static final char[] vowels = new char[]{};
   public static final char[] sEndingChars = new char[]{};
   public static final char[] stEndingChars = new char[]{};
   /**
    * Region start offsets. rv is start plus 3, and r1 lies just past the first non-vowel that
    * follows a vowel, but never before rv. r2 is found the same way, starting from r1. r1 and r2
    * default to limit, meaning an empty region.
    */
   public int rv;
   public int r2;
   public int r1;
   /**
    * Read by findAmong in the final pass. Results 1 to 5 rewrite the matched slice, result 6 steps
    * over one character, and 0 ends the pass; the count passed with each table equals its length.
    */
   public static final MethodRef[] markerRules = new MethodRef[]{
           new MethodRef("",-1, 6, "", INSTANCE),
           new MethodRef("",0, 2, "", INSTANCE),
           new MethodRef("",0, 1, "", INSTANCE),
           new MethodRef("",0, 3, "", INSTANCE),
           new MethodRef("",0, 4, "", INSTANCE),
           new MethodRef("",0, 5, "", INSTANCE)
   };
   /**
    * Result 1 deletes the suffix. Result 2 deletes it and then tries to drop one more preceding
    * character. Result 3 deletes it only after a character from sEndingChars.
    */
   public static final MethodRef[] endingRules = new MethodRef[]{
           new MethodRef("",-1, 2, "", INSTANCE),
           new MethodRef("",-1, 1, "", INSTANCE),
           new MethodRef("",-1, 2, "", INSTANCE),
           new MethodRef("",-1, 1, "", INSTANCE),
           new MethodRef("",-1, 1, "", INSTANCE),
           new MethodRef("",-1, 3, "", INSTANCE),
           new MethodRef("",5, 2, "", INSTANCE)
   };
   /**
    * Result 1 deletes the suffix. Result 2 deletes it only after a character from stEndingChars
    * that has at least three characters before it in the word.
    */
   public static final MethodRef[] shortEndingRules = new MethodRef[]{
           new MethodRef("",-1, 1, "", INSTANCE),
           new MethodRef("",-1, 1, "", INSTANCE),
           new MethodRef("",-1, 2, "", INSTANCE),
           new MethodRef("",2, 1, "", INSTANCE)
   };
   /**
    * Used only after derivation result 4. Result 1 deletes the match, while result 2, the "lich"
    * entry, leaves it in place.
    */
   public static final MethodRef[] sRules = new MethodRef[]{
           new MethodRef("",-1, 1, "", INSTANCE),
           new MethodRef("lich",-1, 1, "", INSTANCE)
   };
   /**
    * Results 1 to 4 select the four derivation branches, each of which first needs the suffix to
    * start in r2.
    */
   public static final MethodRef[] derivationRules = new MethodRef[]{
           new MethodRef("end",-1, 1, "", INSTANCE),
           new MethodRef("",-1, 2, "", INSTANCE),
           new MethodRef("",-1, 1, "", INSTANCE),
           new MethodRef("lich",-1, 3, "", INSTANCE),
           new MethodRef("isch",-1, 2, "", INSTANCE),
           new MethodRef("",-1, 2, "", INSTANCE),
           new MethodRef("heit",-1, 3, "", INSTANCE),
           new MethodRef("keit",-1, 4, "", INSTANCE)
   };
   
   public WordStemmer() {
   }
   
   @Override
   public boolean stem() {
      // Saved so that each pass and the region scan can restart from the word's beginning.
      int start = this.cursor;
   
      // First pass: replace every matched character
      while(true) {
         int pos = this.cursor;
         this.bra = pos;
         // On a match, control falls through to the end of the loop, replaces the slice with "ss"
         // and rescans from the new cursor. On no match it steps one character forward, and
         // reaching limit starts the marking pass.
         if(!this.matchString(1, "")) {
            this.cursor = pos;
            if(pos >= this.limit) {
               this.cursor = pos;
               this.cursor = start;
   
               // Second pass: mark matched characters that sit between vowels
               while(true) {
                  int passStart = this.cursor;
                  while(true) {
                     int scan = this.cursor;
                     // A candidate needs a vowel before it. Two alternatives are then tried at the
                     // same position, and each succeeds only if another vowel follows the matched
                     // character.
                     if(this.inGrouping(vowels, 97, 252)) {
                        int afterVowel = this.bra = this.cursor;
                        if(this.matchString(1, "")) {
                           this.ket = this.cursor;
                           if(this.inGrouping(vowels, 97, 252)) {
                              this.sliceDel();
                              this.replaceRange(this.bra, this.ket, "");
                              // Resetting to scan restarts the inner loop at the same spot, so the
                              // rewritten text is examined again from there.
                              this.cursor = scan;
                              break;
                           }
                        }
   
                        // The second alternative starts again just after the vowel, because the
                        // failed first attempt may have moved the cursor.
                        this.cursor = afterVowel;
                        if(this.matchString(1, "")) {
                           this.ket = this.cursor;
                           if(this.inGrouping(vowels, 97, 252)) {
                              this.sliceDel();
                              this.replaceRange(this.bra, this.ket, "");
                              this.cursor = scan;
                              break;
                           }
                        }
                     }
   
                     // Nothing was rewritten here, so step forward one character. At limit the
                     // marking pass is over and the region scan begins.
                     this.cursor = scan;
                     int end = this.limit;
                     if(scan >= end) {
                        this.cursor = passStart;
                        this.cursor = start;
   
                        // Compute the regions R1 and R2
                        this.r1 = end;
                        this.r2 = end;
                        // For a word shorter than three characters this block is skipped, so r1
                        // and r2 stay at limit. Otherwise rv is set three characters in, e.g. 3
                        // for a word starting at 0.
                        int minR1 = start + 3;
                        if(minR1 >= 0 && minR1 <= end) {
                           this.cursor = minR1;
                           this.rv = minR1;
                           this.cursor = start;
   
                           regions:
                           while(true) {
                              if(this.inGrouping(vowels, 97, 252)) {
                                 while(!this.outGrouping(vowels, 97, 252)) {
                                    int next = this.cursor;
                                    if(next >= this.limit) {
                                       break regions;
                                    }
   
                                    this.cursor = next + 1;
                                 }
   
                                 // For a word shaped consonant, vowel, consonant, vowel,
                                 // consonant, consonant at positions 0 to 5, r1 becomes 3 (already
                                 // equal to rv) and r2 becomes 5. Running off the end before
                                 // either is found leaves it at limit.
                                 this.r1 = this.cursor;
                                 if(this.r1 < this.rv) {
                                    this.r1 = this.rv;
                                 }
   
                                 while(!this.inGrouping(vowels, 97, 252)) {
                                    int next = this.cursor;
                                    if(next >= this.limit) {
                                       break regions;
                                    }
   
                                    this.cursor = next + 1;
                                 }
   
                                 while(!this.outGrouping(vowels, 97, 252)) {
                                    int next = this.cursor;
                                    if(next >= this.limit) {
                                       break regions;
                                    }
   
                                    this.cursor = next + 1;
                                 }
   
                                 this.r2 = this.cursor;
                                 break;
                              }
   
                              int next = this.cursor;
                              if(next >= this.limit) {
                                 break;
                              }
   
                              this.cursor = next + 1;
                           }
                        }
   
                        // Remove suffixes, working backward from the end
                        this.cursor = start;
                        // limit_backward stops backward matching at the word start. Offsets are
                        // measured back from limit, so restoring limit minus an offset after a
                        // deletion puts the cursor at the new end of the word.
                        this.limit_backward = start;
                        int tail = this.limit;
                        this.cursor = tail;
                        int outerOffset = tail - tail;
                        int offset1 = tail - tail;
                        this.ket = tail;
                        // 0 means no entry matched at the end and the step is skipped. Otherwise
                        // ket marks the word end and bra, set next, marks where the suffix starts.
                        int ending = this.findAmongBackward(endingRules, 7);
                        if(ending != 0) {
                           this.bra = this.cursor;
                           // The suffix is removed only when it starts inside r1.
                           if(this.inR1()) {
                              if(ending == 1) {
                                 this.deleteSuffix();
                              } else if(ending == 2) {
                                 this.deleteSuffix();
                                 // saved lets a failed optional match put the cursor back where
                                 // the first deletion left it.
                                 int saved = this.limit - this.cursor;
                                 this.ket = this.cursor;
                                 if(!this.matchStringBackward(1, "")) {
                                    this.cursor = this.limit - saved;
                                 } else {
                                    this.bra = this.cursor;
                                    // The three-character match only checks the text before the
                                    // character. bra was set before it, so only that one character
                                    // is deleted.
                                    if(!this.matchStringBackward(3, "")) {
                                       this.cursor = this.limit - saved;
                                    } else {
                                       this.deleteSuffix();
                                    }
                                 }
                              } else if(ending == 3 && this.inGroupingBackward(sEndingChars, 98, 116)) {
                                 // The sEndingChars character is consumed by the check but lies
                                 // before bra, so only the suffix itself is deleted.
                                 this.deleteSuffix();
                              }
                           }
                        }
   
                        int pos1 = this.limit - offset1;
                        this.cursor = pos1;
                        int offset2 = this.limit - pos1;
                        this.ket = pos1;
                        int shortEnding = this.findAmongBackward(shortEndingRules, 4);
                        if(shortEnding != 0) {
                           this.bra = this.cursor;
                           if(this.inR1()) {
                              if(shortEnding == 1) {
                                 this.deleteSuffix();
                              } else if(shortEnding == 2 && this.inGroupingBackward(stEndingChars, 98, 116)) {
                                 // hop is three characters before the stEndingChars character, and
                                 // checking it against limit_backward keeps the cursor inside the
                                 // word. If the suffix starts at 5, the character is at 4 and hop
                                 // is 1, so the deletion runs; if the character is at 2, hop is -1
                                 // and nothing is deleted.
                                 int hop = this.cursor - 3;
                                 if(this.limit_backward <= hop && hop <= this.limit) {
                                    this.cursor = hop;
                                    this.deleteSuffix();
                                 }
                              }
                           }
                        }
   
                        int pos2 = this.limit - offset2;
                        this.cursor = pos2;
                        int offset3 = this.limit - pos2;
                        this.ket = pos2;
                        int derivation = this.findAmongBackward(derivationRules, 8);
                        derivationStep:
                        {
                           if(derivation != 0) {
                              this.bra = this.cursor;
                              // Derivational suffixes need r2, which starts no earlier than the r1
                              // used by the two steps above.
                              if(this.inR2()) {
                                 // After the suffix is removed, a preceding two-character match is
                                 // also removed, but only when it lies in r2 and is not itself
                                 // preceded by the one-character match.
                                 if(derivation == 1) {
                                    this.deleteSuffix();
                                    int saved = this.limit - this.cursor;
                                    this.ket = this.cursor;
                                    if(!this.matchStringBackward(2, "")) {
                                       this.cursor = this.limit - saved;
                                    } else {
                                       this.bra = this.cursor;
                                       int savedInner = this.limit - this.cursor;
                                       // A one-character match here cancels the second deletion
                                       // and restores the cursor to where the first deletion left
                                       // it.
                                       if(!this.matchStringBackward(1, "")) {
                                          this.cursor = this.limit - savedInner;
                                          if(!this.inR2()) {
                                             this.cursor = this.limit - saved;
                                          } else {
                                             this.deleteSuffix();
                                          }
                                       } else {
                                          this.cursor = this.limit - saved;
                                       }
                                    }
                                 } else if(derivation == 2) {
                                    // Deletes the suffix unless the one-character match precedes
                                    // it. The probe's cursor movement is undone before deleting.
                                    int saved = this.limit - this.cursor;
                                    if(!this.matchStringBackward(1, "")) {
                                       this.cursor = this.limit - saved;
                                       this.deleteSuffix();
                                    }
                                 } else if(derivation == 3) {
                                    // After the suffix goes, either of two two-character
                                    // alternatives before it is removed if it lies in r1. If
                                    // neither matches, the step ends.
                                    this.deleteSuffix();
                                    int saved = this.limit - this.cursor;
                                    this.ket = this.cursor;
                                    if(!this.matchStringBackward(2, "")) {
                                       this.cursor = this.limit - saved;
                                       if(!this.matchStringBackward(2, "")) {
                                          this.cursor = this.limit - saved;
                                          // Leaves the labelled block, skipping the r1 check and
                                          // the deletion below.
                                          break derivationStep;
                                       }
                                    }
   
                                    this.bra = this.cursor;
                                    if(!this.inR1()) {
                                       this.cursor = this.limit - saved;
                                    } else {
                                       this.deleteSuffix();
                                    }
                                 } else if(derivation == 4) {
                                    // After the suffix goes, sRules is tried on the text before
                                    // it, and a result-1 match that lies in r2 is deleted as well.
                                    this.deleteSuffix();
                                    int saved = this.limit - this.cursor;
                                    this.ket = this.cursor;
                                    int suffix = this.findAmongBackward(sRules, 2);
                                    if(suffix == 0) {
                                       this.cursor = this.limit - saved;
                                    } else {
                                       this.bra = this.cursor;
                                       if(!this.inR2()) {
                                          this.cursor = this.limit - saved;
                                       } else if(suffix != 0) {
                                          if(suffix == 1) {
                                             this.deleteSuffix();
                                          }
                                       } else {
                                          this.cursor = this.limit - saved;
                                       }
                                    }
                                 }
                              }
                           }
                        }
   
                        // Returns the cursor to the word end, then moves it to the word start for
                        // the forward restore pass.
                        this.cursor = this.limit - offset3;
                        this.cursor = this.limit - outerOffset;
                        int postludeStart = this.cursor = this.limit_backward;
                        int last;
   
                        // Restore the marked characters
                        while(true) {
                           last = this.bra = this.cursor;
                           // Each lookup starts at the cursor. Results 1 to 5 rewrite the matched
                           // slice and carry on from the cursor after the rewrite.
                           int marker = this.findAmong(markerRules, 6);
                           if(marker == 0) {
                              break;
                           }
   
                           int after = this.cursor;
                           this.ket = after;
                           switch(marker) {
                              case 0:
                                 break;
                              case 1:
                                 this.sliceDel();
                                 this.replaceRange(this.bra, this.ket, "");
                                 continue;
                              case 2:
                                 this.sliceDel();
                                 this.replaceRange(this.bra, this.ket, "");
                                 continue;
                              case 3:
                                 this.sliceDel();
                                 this.replaceRange(this.bra, this.ket, "");
                                 continue;
                              case 4:
                                 this.sliceDel();
                                 this.replaceRange(this.bra, this.ket, "");
                                 continue;
                              case 5:
                                 this.sliceDel();
                                 this.replaceRange(this.bra, this.ket, "");
                                 continue;
                              case 6:
                                 if(after >= this.limit) {
                                    // At the end of the word, this break leaves the switch and the
                                    // break after the switch ends the pass.
                                    break;
                                 }
   
                                 this.cursor = after + 1;
                                 continue;
                              default:
                                 continue;
                           }
                           break;
                        }
   
                        this.cursor = last;
                        this.cursor = postludeStart;
                        // This is the only return, so stem() reports true whenever it finishes,
                        // whichever rules fired.
                        return true;
                     }
   
                     scan++;
                     this.cursor = scan;
                  }
               }
            }
   
            pos++;
            this.cursor = pos;
            continue;
         }
   
         this.ket = this.cursor;
         this.sliceDel();
         this.replaceRange(this.bra, this.ket, "ss");
      }
   }
   
   /**
    * Called right after bra is set, so it checks whether the suffix starts at or past r1. When r1
    * equals limit it holds only with the cursor at the very end.
    */
   public final boolean inR1() {
      return this.r1 <= this.cursor;
   }
   
   public final boolean inR2() {
      return this.r2 <= this.cursor;
   }
   
   @Override
   public boolean equals(Object object) {
      // Any two WordStemmer objects are equal regardless of their region fields. hashCode agrees
      // with this because it depends only on the class name.
      return object instanceof WordStemmer;
   }
   
   @Override
   public int hashCode() {
      return WordStemmer.class.getName().hashCode();
   }
}
