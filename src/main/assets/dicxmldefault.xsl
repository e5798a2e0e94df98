<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns the dictionary engine's look-up (articles/dict/entry/def) into the article page. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8" indent="no"/>

  <xsl:template match="/articles">
    <html>
      <head>
        <title><xsl:value-of select="@word"/></title>
      </head>
      <body>
        <xsl:apply-templates select="dict"/>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="dict">
    <div class="dict">
      <h3><xsl:value-of select="@name"/></h3>
      <xsl:apply-templates select="entry"/>
    </div>
  </xsl:template>

  <xsl:template match="entry">
    <div class="entry">
      <b><xsl:value-of select="@key"/></b>
      <xsl:apply-templates select="def"/>
    </div>
  </xsl:template>

  <!-- HTML fields (type h) are the dictionary's own markup; other text fields are shown as text. -->
  <xsl:template match="def[@type='h']">
    <div class="def"><xsl:value-of select="." disable-output-escaping="yes"/></div>
  </xsl:template>

  <xsl:template match="def">
    <div class="def" style="white-space: pre-wrap"><xsl:value-of select="."/></div>
  </xsl:template>
</xsl:stylesheet>
